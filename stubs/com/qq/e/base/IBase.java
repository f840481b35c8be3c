package com.qq.e.base;

/** Stand-in for com.qq.e.base.IBase, a marker interface that the game's own activities implement. */
public interface IBase {
}
