// Stand-in for Fast Android Networking's StringRequestListener (Java, so that overrides with
// nullable and with non-null parameters both fit).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
