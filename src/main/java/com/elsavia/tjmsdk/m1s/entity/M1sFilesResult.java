package com.elsavia.tjmsdk.m1s.entity;

import java.util.List;

/**
 * Reply to the file-list command (opt 62003). The list is null when the reply carries none.
 */
public class M1sFilesResult extends CommandBaseData {

    private List<M1sFileEntity> list;

    public List<M1sFileEntity> getList() {
        return list;
    }

    public void setList(List<M1sFileEntity> list) {
        this.list = list;
    }
}
