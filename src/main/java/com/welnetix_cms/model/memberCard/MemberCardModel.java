/*
 * Member card reply with the card data nested under results. total_point arrives as a string, and
 * the front image is a separate object holding only its url.
 */
package com.welnetix_cms.model.memberCard;

/**
 * Reply of the member card route: the logged-in member's points, card level and card image.
 */
public class MemberCardModel {
    private Results results;

    public Results getResults() {
        return results;
    }

    public static class Results {
        private String total_point;
        private String card_name;
        private CardImage card_img_front;

        public String getTotal_point() {
            return total_point;
        }

        public String getCard_name() {
            return card_name;
        }

        public CardImage getCard_img_front() {
            return card_img_front;
        }
    }

    /**
     * Shape of a card image: its url alone.
     */
    public static class CardImage {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
