/*
 * Carries one TMFunctionUtil.BindWeiXinCallBack, held in a single field with no checks.
 */
package com.pelnelix.ventures.event;

import com.pelnelix.ventures.tools.TMFunctionUtil;

public class TMBindWeiXin {

    private TMFunctionUtil.BindWeiXinCallBack bindWeiXinCallBack;

    public TMFunctionUtil.BindWeiXinCallBack getBindWeiXinCallBack() {
        return bindWeiXinCallBack;
    }

    public void setBindWeiXinCallBack(TMFunctionUtil.BindWeiXinCallBack bindWeiXinCallBack) {
        this.bindWeiXinCallBack = bindWeiXinCallBack;
    }

    /**
     * Same effect as setBindWeiXinCallBack: both write the one field, so whichever is called last
     * wins.
     */
    public void setListener(TMFunctionUtil.BindWeiXinCallBack bindWeiXinCallBack){
        this.bindWeiXinCallBack = bindWeiXinCallBack;
    }

}
