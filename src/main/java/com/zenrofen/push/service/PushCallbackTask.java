/*
 * Runnable that, when run, passes its PushStore and key to the static PushStore.handle.
 */
package com.zenrofen.push.service;

class PushCallbackTask implements Runnable {
    final String key;
    final PushStore store;

    PushCallbackTask(PushStore pushStore, String key) {
        store = pushStore;
        this.key = key;
    }

    @Override
    public void run() {
        PushStore.handle(store,key);
    }
}
