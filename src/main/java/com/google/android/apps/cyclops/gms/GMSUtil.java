/*
 * Helpers for the signed-in account. setAccount copies an Owner's account name and Dasher domain
 * into Settings. loadOwners fetches the owner list through the People API and returns null on any
 * failure, so callers can tell a failure from an empty list.
 */
package com.google.android.apps.cyclops.gms;

import android.content.Context;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.People;
import com.google.android.gms.people.model.Owner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GMSUtil {
    public static final Log.Tag TAG = new Log.Tag("GMSUtil");

    public static void setAccount(Context context, Owner owner) {
        Settings settings = new Settings(context);
        // A null owner clears both stored values rather than leaving the previous account in
        // place.
        if (owner == null) {
            settings.setAccountName(null);
            settings.setAccountDomain(null);
            return;
        }
        settings.setAccountName(owner.getAccountName());
        settings.setAccountDomain(owner.getDasherDomain());
    }

    public static List<Owner> loadOwners(Context context) {
        List<Owner> owners = null;

        if (!new GMSChecker(context).check()) {
            return null;
        }

        People.PeopleOptions1p peopleOptions = new People.PeopleOptions1p.Builder().setClientApplicationId(520).build();
        GoogleApiClient client =
                new GoogleApiClient.Builder(context).addApi(People.API_1P, peopleOptions).build();
        // blockingConnect and await both block the calling thread until they finish, so this
        // method has to run off the UI thread.
        ConnectionResult result = client.blockingConnect();

        if (result.isSuccess()) {
            Graph.LoadOwnersOptions options = new Graph.LoadOwnersOptions();
            options.zzcar = false;
            Graph.LoadOwnersResult loadResult =
                    People.GraphApi.loadOwners(client, options).await();
            if (loadResult.getStatus().isSuccess()) {
                // Only a successful load yields a list, possibly empty, and the owners are copied
                // out of the result into it.
                owners = new ArrayList();
                Iterator it = loadResult.getOwners().iterator();
                while (it.hasNext()) {
                    owners.add((Owner) it.next());
                }
            }
        }
        // Disconnect runs even when connecting failed.
        client.disconnect();
        return owners;
    }
}
