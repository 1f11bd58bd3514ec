/*
 * Wraps a list reply; getList returns the field, null if it was never set.
 */
package com.https.url.result;

import java.util.List;

/**
 *  列表数据
 */
public class ResultList<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
