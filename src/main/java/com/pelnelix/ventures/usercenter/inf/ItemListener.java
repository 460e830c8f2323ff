/*
 * Holds two nested callback interfaces: Unit receives a typed UnitBean, while Company receives a
 * raw Gson JsonObject.
 */
package com.pelnelix.ventures.usercenter.inf;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.usercenter.bean.UnitBean;

/**
 * 客户端.
 * 单位 / 公司 条目点击回调
 **/
public interface ItemListener {
    interface Unit {
        void clickUnit(UnitBean unitBean);
    }

    interface Company {
        void clickCom(JsonObject jsonObject);
    }

}
