/*
 * One line of virtual currency in a game-centre event: the coin's name and how many,
 * e.g. [{"coinname":"gold","coinnum":1}].
 */
package com.weltazo.model.coin;

public class VirtualCoin {

    private String coinName;
    private int coinNum;

    public VirtualCoin(String coinName, int coinNum) {
        this.coinName = coinName;
        this.coinNum = coinNum;
    }

    public String getCoinName() {
        return coinName;
    }

    public int getCoinNum() {
        return coinNum;
    }
}
