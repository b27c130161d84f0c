package com.zero.mediation.db;

import com.zero.mediation.bean.ResponseBody;

import java.util.List;

/**
 * Reads and writes slot responses. ResponseBodyDaoImpl is the Room DAO, and ResponseBodyDaoProxy
 * forwards to it.
 */
public interface IResponseBodyDao {
    List<ResponseBody> getAll();

    ResponseBody getAdMsgById(String id);

    void insertAll(ResponseBody... responseBodies);

    void delete(ResponseBody responseBody);

    void update(ResponseBody responseBody);

    void deleteAll();

    boolean hasValue();
}
