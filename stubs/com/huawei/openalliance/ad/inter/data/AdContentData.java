/*
 * Stand-in for AdContentData of Huawei's ads SDK (which can't be had here): only the member this project reads,
 * the info map of the ad that SDK loaded; null until one is loaded.
 */
package com.huawei.openalliance.ad.inter.data;

import java.util.HashMap;

public class AdContentData {
    public static HashMap adInfoMap;
}
