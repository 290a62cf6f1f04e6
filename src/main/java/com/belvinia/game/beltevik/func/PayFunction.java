/*
 * Passes an AIR "pay" call to LYManager.pay with seven string arguments in fixed order: order id,
 * product id, quantity, currency, product info, notify address and signature. Calls with fewer
 * than seven arguments return at once. FRE conversion errors are printed and also skip the
 * payment.
 */
package com.belvinia.game.beltevik.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belvinia.game.beltevik.LYManager;

/**
 * long yuan 支付 订单参数描述 orderid 交易订单号 productid 要购买的商品ID productnum 数量 paycurr
 * 支付币种 productothers 商品信息 notifyurl 通知地址 sign 签名串
 */
public class PayFunction implements FREFunction {

    public static final String NAME = "pay";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(NAME, "PayFunction call");
        // This guard makes args[6] safe to read; any arguments after the seventh are ignored.
        if (args.length < 7) {
            return null;
        }

        try {
            String orderid = args[0].getAsString();
            String productid = args[1].getAsString();
            // The quantity stays a string and is not parsed here, so its format is left to the
            // caller and LYManager.
            String productnum = args[2].getAsString();
            String paycurr = args[3].getAsString();
            String productothers = args[4].getAsString();
            String notifyurl = args[5].getAsString();
            String sign = args[6].getAsString();
            LYManager.getInstance().pay(orderid, productid, productnum, paycurr,
                    productothers, notifyurl, sign);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        // Null in every path, so the caller cannot tell whether pay was reached.
        return null;
    }

}
