// Stand-in for the platform's e-commerce service: the products of an application with their
// variant groups and atoms, and the carts, computed from data/products.json.
package cmsserver;

import static cmsserver.BusinessRoutes.reply;
import static cmsserver.BusinessRoutes.text;
import static cmsserver.BusinessRoutes.value;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Data under server.data():
 * "products": {appKey: {productId: {name, brand, applayout_id, currency, description (html;
 * "{images}" stands for the images url), images: [file], variant_groups: {groupId: {name,
 * variants: {variantId: name}}}, atoms: {atomId: {variants: [variantId, one per group], price,
 * price_retail, inventory}}}}};
 * "carts": {appKey: {member session code or "guest": {atomId: quantity}}}.
 */
public class ProductRoutes {

    static void register(final CmsServer server) {
        // GET ?key=<key api>&id=<product id>
        server.route("/product/detail/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                return CmsServer.Reply.json(product(server, value(request.params, "key"), value(request.params, "id")));
            }
        });
        // GET ?key&code&applayout_id&atom_id&quantity&update (1: set the quantity, else add it)
        server.route("/cart/changes/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                synchronized (server) {
                    return CmsServer.Reply.json(cartChanges(server, request.params));
                }
            }
        });
    }

    static JsonObject product(CmsServer server, String key, String id) {
        JsonObject products = server.data().has("products") ? server.data().getAsJsonObject("products") : null;
        if (products == null || !products.has(key)) {
            return reply("1", "This application has no products.");
        }
        JsonObject product = products.getAsJsonObject(key).getAsJsonObject(id);
        if (id.isEmpty() || product == null) {
            return reply("2", "Product not found.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", text(product, "name"));
        out.addProperty("brand", text(product, "brand"));
        out.addProperty("applayout_id", text(product, "applayout_id"));
        out.addProperty("description", text(product, "description").replace("{images}", server.url("/images")));
        JsonArray images = new JsonArray();
        for (JsonElement image : product.getAsJsonArray("images")) {
            images.add(server.url("/images/" + image.getAsString()));
        }
        out.add("images", images);

        JsonArray groups = new JsonArray();
        JsonObject variantNames = new JsonObject();
        for (Map.Entry<String, JsonElement> groupEntry : product.getAsJsonObject("variant_groups").entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("id", groupEntry.getKey());
            group.addProperty("name", text(groupEntry.getValue().getAsJsonObject(), "name"));
            JsonArray variants = new JsonArray();
            for (Map.Entry<String, JsonElement> variant
                    : groupEntry.getValue().getAsJsonObject().getAsJsonObject("variants").entrySet()) {
                JsonObject outVariant = new JsonObject();
                outVariant.addProperty("id", variant.getKey());
                outVariant.addProperty("name", variant.getValue().getAsString());
                variants.add(outVariant);
                variantNames.add(variant.getKey(), variant.getValue());
            }
            group.add("variant", variants);
            groups.add(group);
        }
        out.add("variant_group", groups);

        JsonArray atoms = new JsonArray();
        long stock = 0;
        for (Map.Entry<String, JsonElement> atomEntry : product.getAsJsonObject("atoms").entrySet()) {
            JsonObject atom = atomEntry.getValue().getAsJsonObject();
            JsonObject outAtom = new JsonObject();
            outAtom.addProperty("id", atomEntry.getKey());
            outAtom.addProperty("price", text(atom, "price"));
            outAtom.addProperty("price_retail", text(atom, "price_retail"));
            outAtom.addProperty("inventory", text(atom, "inventory"));
            JsonObject format = new JsonObject();
            format.addProperty("currency_short", text(product, "currency"));
            outAtom.add("format", format);
            JsonArray variants = new JsonArray();
            for (JsonElement variantId : atom.getAsJsonArray("variants")) {
                JsonObject variant = new JsonObject();
                variant.addProperty("variant_id", variantId.getAsString());
                variant.addProperty("name", text(variantNames, variantId.getAsString()));
                variants.add(variant);
            }
            outAtom.add("variant", variants);
            atoms.add(outAtom);
            stock += Math.max(0, atom.get("inventory").getAsLong());
        }
        out.add("atom", atoms);
        // the product's stock over all its atoms
        JsonObject atomResult = new JsonObject();
        atomResult.addProperty("inventory", String.valueOf(stock));
        out.add("atomResult", atomResult);

        JsonObject reply = reply("0", "");
        reply.add("productList", out);
        return reply;
    }

    static JsonObject cartChanges(CmsServer server, Map<String, String> params) {
        String key = value(params, "key");
        JsonObject products = server.data().has("products") ? server.data().getAsJsonObject("products") : null;
        if (products == null || !products.has(key)) {
            return reply("1", "This application has no products.");
        }
        String atomId = value(params, "atom_id");
        JsonObject found = null;
        JsonObject foundProduct = null;
        for (Map.Entry<String, JsonElement> entry : products.getAsJsonObject(key).entrySet()) {
            JsonObject product = entry.getValue().getAsJsonObject();
            if (!atomId.isEmpty() && product.getAsJsonObject("atoms").has(atomId)) {
                found = product.getAsJsonObject("atoms").getAsJsonObject(atomId);
                foundProduct = product;
            }
        }
        if (found == null) {
            return reply("3", "This product is not available.");
        }
        int quantity;
        try {
            quantity = Integer.parseInt(value(params, "quantity"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        boolean update = "1".equals(value(params, "update"));
        if (quantity < (update ? 0 : 1)) {
            return reply("4", "Please choose a quantity.");
        }

        if (!server.data().has("carts")) {
            server.data().add("carts", new JsonObject());
        }
        JsonObject carts = server.data().getAsJsonObject("carts");
        if (!carts.has(key)) {
            carts.add(key, new JsonObject());
        }
        String owner = value(params, "code").isEmpty() ? "guest" : value(params, "code");
        if (!carts.getAsJsonObject(key).has(owner)) {
            carts.getAsJsonObject(key).add(owner, new JsonObject());
        }
        JsonObject cart = carts.getAsJsonObject(key).getAsJsonObject(owner);
        int inCart = cart.has(atomId) ? cart.get(atomId).getAsInt() : 0;
        int wanted = update ? quantity : inCart + quantity;
        String label = label(foundProduct, found);
        long inventory = found.get("inventory").getAsLong();
        if (wanted > inventory) {
            return reply("5", inventory <= 0 ? label + " is out of stock."
                    : "Only " + inventory + " of " + label + " left (" + inCart + " in your cart).");
        }
        if (wanted == 0) {
            cart.remove(atomId);
        } else {
            cart.addProperty(atomId, wanted);
        }

        // the cart as it is now
        JsonArray items = new JsonArray();
        int totalQuantity = 0;
        BigDecimal total = BigDecimal.ZERO;
        String currency = text(foundProduct, "currency");
        for (Map.Entry<String, JsonElement> line : cart.entrySet()) {
            for (Map.Entry<String, JsonElement> entry : products.getAsJsonObject(key).entrySet()) {
                JsonObject product = entry.getValue().getAsJsonObject();
                JsonObject atom = product.getAsJsonObject("atoms").getAsJsonObject(line.getKey());
                if (atom != null) {
                    int count = line.getValue().getAsInt();
                    BigDecimal lineTotal = new BigDecimal(text(atom, "price")).multiply(BigDecimal.valueOf(count));
                    JsonObject item = new JsonObject();
                    item.addProperty("atom_id", line.getKey());
                    item.addProperty("product_id", entry.getKey());
                    item.addProperty("name", label(product, atom));
                    item.addProperty("quantity", String.valueOf(count));
                    item.addProperty("price", text(atom, "price"));
                    item.addProperty("total", lineTotal.setScale(2).toPlainString());
                    items.add(item);
                    totalQuantity += count;
                    total = total.add(lineTotal);
                }
            }
        }
        JsonObject results = new JsonObject();
        results.add("items", items);
        results.addProperty("total_quantity", String.valueOf(totalQuantity));
        results.addProperty("total", total.setScale(2).toPlainString());
        results.addProperty("currency", currency);
        String done = update ? "Set " + label + " to " + quantity + "." : "Added " + quantity + " x " + label + ".";
        JsonObject reply = reply("0", done + " Your cart: " + totalQuantity + " item(s), "
                + total.setScale(2).toPlainString() + " " + currency + ".");
        reply.add("results", results);
        return reply;
    }

    /** "Red sneakers (42 / Wide)": the product's name and the atom's variant names. */
    private static String label(JsonObject product, JsonObject atom) {
        StringBuilder names = new StringBuilder();
        for (JsonElement variantId : atom.getAsJsonArray("variants")) {
            for (Map.Entry<String, JsonElement> group : product.getAsJsonObject("variant_groups").entrySet()) {
                JsonObject variants = group.getValue().getAsJsonObject().getAsJsonObject("variants");
                if (variants.has(variantId.getAsString())) {
                    names.append(names.length() > 0 ? " / " : "").append(variants.get(variantId.getAsString()).getAsString());
                }
            }
        }
        return text(product, "name") + (names.length() > 0 ? " (" + names + ")" : "");
    }
}
