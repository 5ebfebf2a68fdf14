package com.teltebex.lili.bean.data;

import com.teltebex.lili.bean.response.OrderDetailResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Lessons still waiting for the coach's rating: the first one in full and the ids of the others.
 */
public class WaitData implements Serializable {

    private static final long serialVersionUID = 5275390460281536624L;

    public OrderDetailResponse waitComment;
    public List<String> waitCommentId;
}
