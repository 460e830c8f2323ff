package cn.bravanex.emoticons.emoticons;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One emoticon: the text it stands for in a message ("[name]") and its picture.
 */
public class Emoticon {
    private final String text;
    private final int resId;

    public Emoticon(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Every picture of an emoticon set's R.mipmap class, in name order, each written as "[name]".
     */
    public static ArrayList<Emoticon> listOf(Class<?> mipmapClass) {
        // getFields returns fields in no set order. Sorting by name keeps the emoticon and grid
        // order stable.
        Field[] fields = mipmapClass.getFields();
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getName().compareTo(b.getName());
            }
        });
        ArrayList<Emoticon> list = new ArrayList<>();
        for (Field field : fields) {
            try {
                // Every field must be a static int resource id; getInt(null) reads the static
                // value.
                list.add(new Emoticon("[" + field.getName() + "]", field.getInt(null)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }
}
