// Stand-in for React Native's JavaOnlyArray (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * A ReadableArray and WritableArray backed by a Java list.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> arrayList = new ArrayList<>();
        for (Object value : mBackingList) {
            arrayList.add(JavaOnlyMap.toJava(value));
        }
        return arrayList;
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
