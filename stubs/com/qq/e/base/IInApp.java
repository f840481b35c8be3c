/* Stand-in marker interface of the game host: the game's own activities implement it. */
package com.qq.e.base;

public interface IInApp {
}
