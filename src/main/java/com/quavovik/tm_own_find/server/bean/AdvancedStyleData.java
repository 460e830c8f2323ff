/*
 * Serializable model of one discover-page layout block, with a list of DataBean items that each
 * hold optional ParamsBean key/value pairs. The block holds its display settings (header, title,
 * background, row counts, visibility), an optional weather object and the item list. DataBean also
 * implements BaseBannerInfo, so the same item objects can go straight to a banner that reads an
 * image and a title from each. Every field is a plain stored value with a getter and setter and no
 * checks. Object fields and lists start as null until a setter fills them.
 */
package com.quavovik.tm_own_find.server.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.io.Serializable;
import java.util.List;

public class AdvancedStyleData implements Serializable {
    /**
     * Stored as an int, not a boolean, unlike show_header and is_show. Its values are passed
     * through unchanged.
     */
    private int banner_show;
    private String type;// 布局类型
    private boolean show_header;
    private String header_text;
    private int style_type;
    private String background_color;
    private String img_src;
    private int title_type;
    private String title_text;
    private String title_img;
    /**
     * Nothing ties row_num to max_row_num. Both are stored exactly as given, so a caller must not
     * assume row_num never exceeds max_row_num.
     */
    private int row_num;
    private int max_row_num;
    /**
     * Each DataBean also has its own component_id. Nothing here keeps the block's value and the
     * items' values in agreement.
     */
    private String component_id;
    private boolean is_show;
    /**
     * Starts as null and stays null unless setWeather is called, so readers must handle a block
     * with no weather.
     */
    private WeatherData weather;
    /**
     * Starts as null, not empty. An absent list and an empty list are different states for
     * callers.
     */
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow_header() {
        return show_header;
    }

    public void setShow_header(boolean show_header) {
        this.show_header = show_header;
    }

    public String getHeader_text() {
        return header_text;
    }

    public void setHeader_text(String header_text) {
        this.header_text = header_text;
    }

    public int getStyle_type() {
        return style_type;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public int getTitle_type() {
        return title_type;
    }

    public void setTitle_type(int title_type) {
        this.title_type = title_type;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public int getMax_row_num() {
        return max_row_num;
    }

    public void setMax_row_num(int max_row_num) {
        this.max_row_num = max_row_num;
    }

    /**
     * The accessor names keep the underscore field name, giving isIs_show and setIs_show, rather
     * than isShow.
     */
    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public String getComponent_id() {
        return component_id;
    }

    public void setComponent_id(String component_id) {
        this.component_id = component_id;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list
     * change this block's items.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference without copying. Later changes to the caller's list show up here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getBanner_show() {
        return banner_show;
    }

    public void setBanner_show(int banner_show) {
        this.banner_show = banner_show;
    }


    public WeatherData getWeather() {
        return weather;
    }

    public void setWeather(WeatherData weather) {
        this.weather = weather;
    }

    /**
     * One entry inside a block. Its fields cover the shown text, image, jump target, per-platform
     * URLs, tag and count text, plus extra parameters.
     */
    public static class DataBean implements Serializable,BaseBannerInfo {
        private int banner_id;
        private String component_id;
        private String content_id;
        private String text;
        private String img_src;
        private int jump_type;
        private String jump_url;
        /**
         * Kept as an ordered list of key/value pairs, not a map. Duplicate keys can therefore
         * coexist, and their order is the list order.
         */
        private List<ParamsBean> params;
        private String ios_url;
        private String android_url;
        private String tag_text;
        private String tag_color;
        private String num_text;
        /**
         * Separate from the block's banner_show flag. The two ints are never compared or combined
         * in this class.
         */
        private int banner_status;

        public int getBanner_id() {
            return banner_id;
        }

        public void setBanner_id(int banner_id) {
            this.banner_id = banner_id;
        }

        public String getComponent_id() {
            return component_id;
        }

        public void setComponent_id(String component_id) {
            this.component_id = component_id;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImg_src() {
            return img_src;
        }

        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public List<ParamsBean> getParams() {
            return params;
        }

        public void setParams(List<ParamsBean> params) {
            this.params = params;
        }

        public String getIos_url() {
            return ios_url;
        }

        public void setIos_url(String ios_url) {
            this.ios_url = ios_url;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public void setAndroid_url(String android_url) {
            this.android_url = android_url;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        public String getNum_text() {
            return num_text;
        }

        public void setNum_text(String num_text) {
            this.num_text = num_text;
        }

        public int getBanner_status() {
            return banner_status;
        }

        public void setBanner_status(int banner_status) {
            this.banner_status = banner_status;
        }

        /**
         * Feeds img_src to the banner as its image source. When img_src was never set, the banner
         * receives null.
         */
        @Override
        public Object getXBannerUrl() {
            return img_src;
        }

        /**
         * Uses the item's text as the banner title, so the list label and the banner title are
         * always the same value.
         */
        @Override
        public String getXBannerTitle() {
            return text;
        }

        /**
         * A single key/value string pair. Neither field is checked, so either one may be null or
         * empty.
         */
        public static class ParamsBean implements Serializable {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
