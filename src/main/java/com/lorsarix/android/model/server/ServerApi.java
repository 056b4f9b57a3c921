/*
 * Loads the server list with the saved token, keeps the enabled servers and hands a trimmed,
 * ordered selection to one listener. After a sort by country code, the US servers form the first
 * group and each other country its own group. A group of three or more is cut to two distinct
 * random servers, and each group is sorted by name. If the saved server ID is missing from that
 * selection, the first server becomes the saved default before onServerSuccess runs.
 */
package com.lorsarix.android.model.server;

import com.lorsarix.android.AppPreference;
import com.lorsarix.android.model.HttpApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerApi {

    OnServerResponseListener  mOnServerResponseListener= null;

    public void setOnServerResponseListener(OnServerResponseListener listener){
        mOnServerResponseListener = listener;
    }

    public void serverList(){

        String token = "Token " + AppPreference.getStr(AppPreference.KEY.SIGN_IN_TOKEN, "");
        Call<List<ServerResult>> call = HttpApi.getApiService().servers(token);
        call.enqueue(new Callback<List<ServerResult>>() {
            @Override
            public void onResponse(Call<List<ServerResult>> call, Response<List<ServerResult>> response) {
                List<ServerResult> results = response.body();
                if (mOnServerResponseListener != null) {
                    // A successful response with a null body is treated as a failure.
                    if (response.isSuccessful() && results != null) {

                        List<ServerResult> allServer = new ArrayList<ServerResult>();
                        for (int i = 0; i < results.size(); i++){
                            if (results.get(i).enabled == true) {
                                allServer.add(results.get(i));
                            }
                        }

                        // Sorting, selection and the success callback all happen in
                        // sortStringData, so this branch makes no listener call itself.
                        sortStringData(allServer);
                    } else {
                        mOnServerResponseListener.onServerFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ServerResult>> call, Throwable t) {
                if (mOnServerResponseListener != null)
                    mOnServerResponseListener.onServerFailure(null);
            }
        });

    }

    // Orders servers as US first, then other countries, and selects a default server if the saved one is gone
    private void sortStringData(List<ServerResult> servers)
    {
        // Country codes are compared as plain strings; GetOtherServerList relies on this order to
        // find each country's servers next to each other.
        Collections.sort(servers, new Comparator<ServerResult>() {
            @Override
            public int compare(ServerResult s1, ServerResult s2) {
                return s1.country_code.compareTo(s2.country_code);
            }
        });

        List<ServerResult> allServer = new ArrayList<ServerResult>();
        allServer.addAll(GetUSServerList(servers));
        allServer.addAll(GetOtherServerList(servers));

        // The check runs on the trimmed list, so a saved server that exists but was not randomly
        // picked also counts as missing and is replaced. An empty list saves nothing.
        if(checkMyServer(allServer) == false && allServer.size() > 0) {
            ServerResult result = allServer.get(0);
            AppPreference.setStr(AppPreference.KEY.SERVER_ID, result.id);
            AppPreference.setStr(AppPreference.KEY.SERVER_IP, result.ip);
            AppPreference.setStr(AppPreference.KEY.SERVER_NAME, result.name);
            AppPreference.setStr(AppPreference.KEY.SERVER_HOST_NAME, result.hostname);
            AppPreference.setStr(AppPreference.KEY.SERVER_COUNTRY_CODE, result.country_code);
        }
        // Reached only from onResponse inside its listener check; the list passed may be empty.
        mOnServerResponseListener.onServerSuccess(allServer);
    }

    private List<ServerResult> GetUSServerList(List<ServerResult> servers)
    {
        List<ServerResult> usServerList = new ArrayList<ServerResult>();
        for(int i = 0; i < servers.size(); i++){
            // Matches "us" in any letter case, such as "US".
            if (servers.get(i).country_code.toLowerCase().equals("us") == true){
                usServerList.add(servers.get(i));
            }
        }
        // At most two US servers come back; five US servers yield two of them at random.
        return GetRandomServerList(usServerList);
    }

    // Expects servers sorted by country code; groups them per country and picks from each group
    private List<ServerResult> GetOtherServerList(List<ServerResult> servers)
    {
        List<ServerResult> randomServerList = new ArrayList<ServerResult>();
        List<ServerResult> tempServerList = new ArrayList<ServerResult>();
        String lastCountryCode = "";
        for(int i = 0; i < servers.size(); i++){
            if (servers.get(i).country_code.toLowerCase().equals("us") == false){
                // Same country as the previous server: the server joins the current group and no
                // new group starts.
                if (lastCountryCode.equals(servers.get(i).country_code.toLowerCase()) == true){
                    tempServerList.add(servers.get(i));
                    continue;
                }else{
                    // A new country begins, so the finished group is reduced and flushed. With
                    // sorted codes de, de, de, fr, the three de servers become two random ones
                    // when fr is reached, and the lone fr server is flushed after the loop.
                    if (tempServerList.size() > 0){
                        randomServerList.addAll(GetRandomServerList(tempServerList));
                        tempServerList.clear();
                    }
                }
                tempServerList.add(servers.get(i));
                lastCountryCode = servers.get(i).country_code.toLowerCase();
            }
        }
            // Flushes the last group, which the loop never closes itself.
            if (tempServerList.size() > 0){
                randomServerList.addAll(GetRandomServerList(tempServerList));
                tempServerList.clear();
            }
            return randomServerList;
        }

    // Keeps lists of fewer than three servers; otherwise picks two distinct servers at random
    private List<ServerResult> GetRandomServerList(List<ServerResult> servers) {
        List<ServerResult> randomServer = new ArrayList<ServerResult>();

        if (servers.size() < 3){
            randomServer.addAll(servers);
        }else {
            Random r = new Random();
            int High = servers.size();
            int rand_int1 = r.nextInt(High);
            randomServer.add(servers.get(rand_int1));
            // Redraws until the second index differs from the first; each draw succeeds with
            // chance (size-1)/size, two in three for three servers.
            while (true) {
                int rand_int2 = r.nextInt(High);
                if (rand_int1 != rand_int2) {
                    randomServer.add(servers.get(rand_int2));
                    break;
                }
            }
        }

        // Each group is returned in name order, whatever order the picks were made in.
        Collections.sort(randomServer, new Comparator<ServerResult>() {
            @Override
            public int compare(ServerResult s1, ServerResult s2) {
                return s1.name.compareTo(s2.name);
            }
        });
        return randomServer;
    }

    private boolean checkMyServer(List<ServerResult> allServer){
        String serverId = AppPreference.getStr(AppPreference.KEY.SERVER_ID, "");
        for(int i = 0; i < allServer.size(); i++){
            if (allServer.get(i).id.equals(serverId) == true)
                return true;
        }
        return false;
    }
    public interface OnServerResponseListener {
        void onServerSuccess(List<ServerResult> results);
        /**
         * Every call shown passes null to onServerFailure.
         */
        void onServerFailure(ServerResult result);
    }
}
