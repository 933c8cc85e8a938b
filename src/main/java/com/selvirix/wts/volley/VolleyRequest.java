package com.selvirix.wts.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Sends one string request as soon as it is made, through the app's single request queue; the
 * listeners are called on the main thread.
 */
public class VolleyRequest {

    /**
     * Shared by every request and built from the application context, so it keeps no activity
     * alive.
     */
    private static RequestQueue requestQueue;

    public VolleyRequest(Context context, int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The parameters only go into a form body, so a GET sends none of them.
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // null sends no form parameters
                return params;
            }
        };
        // Queued here; sending is the constructor's only effect.
        getRequestQueue(context).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
