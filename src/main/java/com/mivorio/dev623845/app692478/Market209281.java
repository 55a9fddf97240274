package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.widget.Toast;

public class Market209281 {
    public void runIntent(final Context context) {
        final String marketLink = context.getApplicationContext().getResources().getString(R.string.Market209281_sublink);
        // Amazon builds need a product id parsed from the sublink. Without one, the user gets a
        // toast instead.
        if (AppLinkHelper.isAmazonStore()) {
            final String productId = AppLinkHelper.getAmazonAppPath(marketLink);
            if (productId.length() > 0) {
                AppLinkHelper.openMarketLink(context, "amzn://apps/" + productId, "http://www.amazon.com/gp/mas/dl/" + productId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (AppLinkHelper.isAlternativeStore()) {
            final String link = AppLinkHelper.getAlternativeStoreLink(context, marketLink);
            // Nothing opens when no custom store URL is configured.
            if (link != null && !link.equals("")) {
                AppLinkHelper.openMarketLink(context, link, link);
            }
        } else {
            String marketUrl = "http://play.google.com/store/";
            if (marketLink.startsWith("details?") || marketLink.startsWith("developer?")) {
                marketUrl += "apps/";
            } else if (marketLink.startsWith("dev?")) {
                marketUrl = "https://play.google.com/store/apps/";
            }
            marketUrl += marketLink;
            AppLinkHelper.openMarketLink(context, "market://" + marketLink, marketUrl);
        }
    }
}
