// Stand-in for OkGo's Progress: bytes moved so far and the total (-1 when the length is unknown).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
