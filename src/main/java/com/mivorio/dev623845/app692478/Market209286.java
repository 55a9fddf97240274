package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market209286 {

    public Market209286()
    {
        // Nothing to construct
    }

    public void runIntent(Context currentContext)
    {
        Resources res = currentContext.getApplicationContext().getResources();
        String marketlink = res.getString(R.string.Market209286_sublink);
        if (AppLinkHelper.isAmazonStore())
        {
            String amazon_ID = AppLinkHelper.getAmazonAppPath(marketlink);
            if (amazon_ID.length() > 0)
                AppLinkHelper.openMarketLink(currentContext, "amzn://apps/" + amazon_ID, "http://www.amazon.com/gp/mas/dl/" + amazon_ID);
            else Toast.makeText(currentContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
        else if (AppLinkHelper.isAlternativeStore())
        {
            String link = AppLinkHelper.getAlternativeStoreLink(currentContext, marketlink);
            // A null or empty helper result is skipped without any message; otherwise the one link
            // is passed as both arguments.
            if (link != null && !link.equals("")) AppLinkHelper.openMarketLink(currentContext, link, link);
        }
        else
        {
            String backupMarketLink;
            if (marketlink.startsWith("details?") || marketlink.startsWith("developer?"))
                backupMarketLink = "http://play.google.com/store/apps/" + marketlink;
            else if (marketlink.startsWith("dev?"))
                backupMarketLink = "https://play.google.com/store/apps/" + marketlink;
            else
                backupMarketLink = "http://play.google.com/store/" + marketlink;

            AppLinkHelper.openMarketLink(currentContext, "market://" + marketlink, backupMarketLink);
        }
    }
}
