/*
 * Runs a payment asked for by a page and reports the outcome to the page's callback. Each call
 * checks the hospital id, parses and validates a JsPayEntity, stores the callback, builds a
 * PayTaskInfo plus a signature, and starts the payment. One PayFactory is created on the first
 * call and reused; its listener reports to whatever callback is stored when the result arrives.
 * Any exception along the way becomes a failure callback carrying the exception message. onDestroy
 * drops the stored callback and destroys the factory.
 */
package com.wellebex.article.v1.web.handler.extand;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.web.entity.request.JsPayEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.response.PaySignatureRes;

public class CallPayBridgeHandler extends BaseBridgeHandler
{
    /**
     * This is created lazily on the first valid call and kept for later calls.
     */
    private PayFactory factory;
    /**
     * This holds only the latest call's callback; a new call replaces it before its own payment
     * starts.
     */
    private WellebexCallBackFunction function;
    
    public CallPayBridgeHandler(@NonNull CustomWebView webView, @NonNull WellebexBaseActivity parent)
    {
        super(webView, parent);
    }

    @Override
    public void handler(String params, final WellebexCallBackFunction callBackFunction)
    {
        try
        {
            //①检查当前院区Id是否合理
            checkHosId(params, callBackFunction);
            //②检查参数是否合理
            JsPayEntity jsPayEntity = JSON.parseObject(params, JsPayEntity.class);
            // Validation happens before the callback is stored, so a rejected request leaves the
            // callback of a payment in progress untouched.
            checkParamVail(jsPayEntity);
            //③设置本次支付的回调方法
            function = callBackFunction;
            //④初始化
            if (factory == null)
            {
                factory = new PayFactory(mParent, new IPayResponseListener()
                {
                    @Override
                    public void onPayResult(boolean paySuccess, PayResultData resultData)
                    {
                        // The field is read when the result arrives, not when the listener is
                        // created, so it is null after onDestroy and nothing is reported.
                        WellebexCallBackFunction callBackFunction = CallPayBridgeHandler.this.function;
                        if(callBackFunction != null)
                        {
                            if(paySuccess) 
                            {
                                callBackSuc(callBackFunction, null);
                            }
                            else
                            {
                                callBackFail(callBackFunction, resultData.getMsg());
                            }
                        }
                    }
                });
                // init runs once, together with creating the factory.
                factory.init();
            }
            //设置支付请求相关信息
            PayTaskInfo taskInfo = new PayTaskInfo();
            // getHosId unboxes, so a missing hosId throws NullPointerException here and is
            // reported as a failure.
            taskInfo.setHosId(jsPayEntity.getHosId());
            taskInfo.setResourceType(jsPayEntity.getResourceType());
            taskInfo.setPayChannel(jsPayEntity.getPayChannel());
            factory.setPayTaskInfo(taskInfo);
            factory.setOrderId(jsPayEntity.getOrderId());
            //设置签名
            PaySignatureRes signatureRes = new PaySignatureRes();
            signatureRes.setSign(jsPayEntity.getSignature());
            factory.startPayByChannel(signatureRes);
        }
        catch(Exception e)
        {
            // Validation messages such as "orderId is null" reach the page here.
            callBackFail(callBackFunction, e.getMessage());
        }
    }
    
    /**
     * The checks run in order and the first one that fails wins. For example, channel 4 makes
     * getPayChannel return null and fails with "channel is null or wrong", and resourceType 3
     * fails with "resourceType is Wrong".
     */
    private void checkParamVail(JsPayEntity jsPayEntity) throws Exception
    {
        if(jsPayEntity.getOrderId() == null)
        {
            throw new NullPointerException("orderId is null");
        }
        if(Handler_String.isBlank(jsPayEntity.getSignature()))
        {
            throw new NullPointerException("signature is null");
        }
        if(jsPayEntity.getPayChannel() == null)
        {
            throw new NullPointerException("channel is null or wrong");
        }
        if(jsPayEntity.getResourceType() == null)
        {
            throw new NullPointerException("resourceType is null");
        }
        else
        {
            // The Integer is unboxed for these comparisons, so only the values 1 and 2 pass.
            if(jsPayEntity.getResourceType() != 1 && jsPayEntity.getResourceType() != 2)
            {
                throw new IllegalArgumentException("resourceType is Wrong");
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The callback is cleared before the factory is destroyed, so a result reported during
        // teardown is dropped.
        function = null;
        if(factory != null)
        {
            factory.destroy();
        }
    }
}
