package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.widget.Toast;

public class Market209281 {
    public void runIntent(final Context context) {
        final String extra = context.getApplicationContext().getResources().getString(R.string.Market209281_sublink);
        // Amazon builds need a product id parsed from the sublink. Without one, the user gets a
        // toast instead.
        if (AppLinkHelper.isAmazonStore()) {
            final String productId = AppLinkHelper.getAmazonAppPath(extra);
            if (productId.length() > 0) {
                AppLinkHelper.openMarketLink(context, "amzn://apps/" + productId, "http://www.amazon.com/gp/mas/dl/" + productId);
            } else {
                final Toast toast = Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (AppLinkHelper.isAlternativeStore()) {
            final String facebookUrl = AppLinkHelper.getAlternativeStoreLink(context, extra);
            // Nothing opens when no custom store URL is configured.
            if (facebookUrl != null && !facebookUrl.equals("")) {
                AppLinkHelper.openMarketLink(context, facebookUrl, facebookUrl);
            }
        } else {
            String marketUrl = "http://play.google.com/store/";
            if (extra.startsWith("details?") || extra.startsWith("developer?")) {
                marketUrl += "apps/";
            } else if (extra.startsWith("dev?")) {
                marketUrl = "https://play.google.com/store/apps/";
            }
            marketUrl += extra;
            AppLinkHelper.openMarketLink(context, "market://" + extra, marketUrl);
        }
    }
}
