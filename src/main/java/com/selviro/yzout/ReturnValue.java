/*
 * Integer codes for order request and result exchanges.
 */
package com.selviro.yzout;

public class ReturnValue {


    //=========================订单数据返回====================
    public static final int ORDER_REQUEST=100;
    public static final int ORDER_RESULT=200;

}
