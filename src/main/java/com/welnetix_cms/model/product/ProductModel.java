/*
 * Product reply with everything nested under productList: the product's text and images, its
 * variant groups listing variants by id and name, and its atoms. Each atom is one buyable
 * combination with its own price and stock. atomResult is a single AtomModel kept apart from the
 * atom list.
 */
package com.welnetix_cms.model.product;

import java.util.List;

/**
 * Reply of the product route: the product with its images, description, variant groups and the
 * atoms (the buyable combinations of variants).
 */
public class ProductModel {
    private String error_code;
    private String error_msg;
    /**
     * Holds the whole product, while error_code sits beside it at the top level.
     */
    private ProductList productList;

    public String getError_code() {
        return error_code;
    }

    public ProductList getProductList() {
        return productList;
    }

    public static class ProductList {
        private String name;
        private String brand;
        private String description;
        /**
         * Images are plain strings here, unlike the image objects of the home widget models.
         */
        private List<String> images;
        private String applayout_id;
        /**
         * Each group is only a list of variants and carries no name of its own.
         */
        private List<VariantGroup> variant_group;
        private List<AtomModel> atom;
        /** the product's stock over all its atoms */
        private AtomModel atomResult;

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getImages() {
            return images;
        }

        public String getApplayout_id() {
            return applayout_id;
        }

        public List<VariantGroup> getVariant_group() {
            return variant_group;
        }

        public List<AtomModel> getAtom() {
            return atom;
        }

        public AtomModel getAtomResult() {
            return atomResult;
        }
    }

    public static class VariantGroup {
        private List<Variant> variant;

        public List<Variant> getVariant() {
            return variant;
        }
    }

    /**
     * A different class from AtomModel.Variant: this one has id and name, while that one has only
     * variant_id.
     */
    public static class Variant {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
