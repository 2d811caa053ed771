/*
 * Holds a payment request sent by a page. The fields are boxed, so keys missing from the JSON stay
 * null for the handler's checks. The numeric channel code is exposed only as a PayChannel.
 */
package com.wellebex.article.v1.web.entity.request;

import com.wellebex.pay.enums.PayChannel;

public class JsPayEntity
{
    private Long hosId;
    private Long orderId;
    private String signature;
    private Integer channel;
    private Integer resourceType;
    
    /**
     * This auto-unboxes, so a request without hosId throws NullPointerException here.
     */
    public long getHosId()
    {
        return hosId;
    }
    public void setHosId(long hosId)
    {
        this.hosId = hosId;
    }
    public Long getOrderId()
    {
        return orderId;
    }
    public void setOrderId(Long orderId)
    {
        this.orderId = orderId;
    }
    public String getSignature()
    {
        return signature;
    }
    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    /**
     * Code 2 gives AliPay and code 3 gives WeChat. A null channel or any other code gives null,
     * which the pay handler rejects.
     */
    public PayChannel getPayChannel()
    {
        PayChannel payChannel = null;
        if(channel != null)
        {
            switch (channel)
            {
                case 2:
                    payChannel = PayChannel.AliPay;
                    break;
                case 3:
                    payChannel = PayChannel.WeChat;
                    break;
                default:
                    break;
            }
        }
        return payChannel;
    }
    public void setChannel(Integer channel)
    {
        this.channel = channel;
    }
    public Integer getResourceType()
    {
        return resourceType;
    }
    public void setResourceType(Integer resourceType)
    {
        this.resourceType = resourceType;
    }
}
