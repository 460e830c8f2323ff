/*
 * Response for a radio programme guide: the BaseResult fields plus data. Its list holds one entry
 * per programme, with station id, programme id, name, start time, replay URL, an is_app_auth flag
 * and a client-side playing mark.
 */
package com.ixnevex.tvlive2.data;

import java.util.List;

/**
 * One page of a radio station's programme guide for a day; start_time is in seconds, and a programme
 * with a replay_url can be heard again.
 */
public class RadioProgram extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int radio_id;
            private int radio_program_id;
            private String radio_program_name;
            private String start_time;
            private String replay_url;
            private int is_app_auth;
            /**
             * Set by the client to mark the entry now being played; transient, so it stays out of
             * the serialized form.
             */
            private transient boolean playing;

            public int getRadio_id() {
                return radio_id;
            }

            public int getRadio_program_id() {
                return radio_program_id;
            }

            public String getRadio_program_name() {
                return radio_program_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getReplay_url() {
                return replay_url;
            }

            public int getIs_app_auth() {
                return is_app_auth;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }
    }
}
