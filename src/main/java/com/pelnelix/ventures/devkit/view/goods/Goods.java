/*
 * Mutable holder for one item's id, name, image, prices and external link.
 */
package com.pelnelix.ventures.devkit.view.goods;

public class Goods {

    public long id;
    public String goodsName;
    public String goodsImg;
    public String originPrice;
    public String price;
    public String goodsExternalUrl;

}
