/*
 * Receives the device recording list or an error code.
 */
package com.elsavia.tjmsdk;

import com.elsavia.tjmsdk.m1s.entity.M1sFileEntity;

import java.util.List;

public interface IAudioLIstGetListener {

    void onError(int code);

    void onSuc(List<M1sFileEntity> list);
}
