package com.norsavan.ui;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.net.UserNet;
import com.norsavan.testsupport.TestServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.DictListCallback;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * Test support for the menu screens: the shared in-process backend replacement (seed state) with the
 * result sounds, and the bag features the main menu fetches.
 */
final class MenusSession {

    private MenusSession() {
    }

    static BackendServer start() {
        BackendServer server = TestServer.start();
        TestSession.addResultSounds();
        return server;
    }

    /** The bag features the main menu fetches for the user's airport at its start (pref bagFeatures). */
    static void loadBagFeatures() throws Exception {
        final boolean[] done = new boolean[1];
        UserNet.findBagFeatureList(App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onResponse(List<Dict> response, int id) {
                App.getInstance().getPreUtils().bagFeatures.setValue(JSON.toJSONString(response));
                done[0] = true;
            }
        });
        TestSession.waitUntil(() -> done[0]);
    }
}
