package com.ixnevex.matrixnum.bean;

/**
 * A created live broadcast: its id and the address to push the stream to (ret false: not created).
 */
public class LiveRep {
    /**
     * Read data only when ret is true; false means the broadcast was not created.
     */
    private boolean ret;
    private Data data;

    public boolean isRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;
        /**
         * The JSON keys are the field names, hence the underscore in the getter.
         */
        private String push_url;

        public int getId() {
            return id;
        }

        public String getPush_url() {
            return push_url;
        }
    }
}
