/*
 * Thin wrappers that pass caller-built parameter maps unchanged to ApiClient.enqueue for team
 * search and gym search. getInstance builds a new instance on each call rather than keeping one.
 */
package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class SearchApi extends ApiClient {
    private SearchApi() {
    }

    public static SearchApi getInstance() {
        return new SearchApi();
    }

    public void searchTeams(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/team/search");
    }

    public void searchGyms(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/gym/search");
    }
}
