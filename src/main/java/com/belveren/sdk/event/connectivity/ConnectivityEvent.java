/*
 * Event whose payload pairs the previous connectivity value (first) with the new one (second).
 */
package com.belveren.sdk.event.connectivity;

import android.content.Context;
import android.util.Pair;

import com.belveren.common.event.internal.BaseEvent;

public class ConnectivityEvent extends BaseEvent<Pair<Integer, Integer>> {
    public ConnectivityEvent(Context context, Pair<Integer, Integer> connectivity) {
        super(context, connectivity);
    }
}
