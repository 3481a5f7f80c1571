/*
 * Subclass of BreezeGame that adds nothing, giving it a class in this package.
 */
package com.tencent.gunzdash;

import com.tencent.pao.BreezeGame;

public class BreezeGameStart extends BreezeGame {
}
