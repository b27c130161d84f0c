/*
 * Gives callers one shared IResponseBodyDao whose DAO is taken from ResponseDatabase when the
 * proxy is first built. If that DAO is null, the reads return null or false and the writes are
 * dropped without any error.
 */
package app.response.dao;

import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.db.IResponseBodyDao;

import java.util.List;

// Singleton that forwards every call to the database DAO, if one is available.
public class ResponseBodyDaoProxy implements IResponseBodyDao {
    /**
     * Fetched once, in the constructor; a null here stays null for the life of the proxy.
     */
    public IResponseBodyDao dao = ResponseDatabase.getInstance().getResponseBodyDao();

    /**
     * volatile lets the check outside the lock in getInstance see a fully built instance.
     */
    public static volatile ResponseBodyDaoProxy sInstance;


    /**
     * The second check inside the lock stops two threads that both saw null from building two
     * proxies.
     */
    public static ResponseBodyDaoProxy getInstance() {
        if (sInstance == null) {
            synchronized (ResponseBodyDaoProxy.class) {
                if (sInstance == null) {
                    sInstance = new ResponseBodyDaoProxy();
                }
            }
        }
        return sInstance;
    }

    @Override
    public List<ResponseBody> getAll() {
        if (dao != null) {
            return dao.getAll();
        }

        // Here null means there is no DAO; the database DAO gives an empty list for an empty
        // table.
        return null;
    }

    @Override
    public ResponseBody getAdMsgById(String id) {

        if (dao != null) {
            return dao.getAdMsgById(id);
        }

        return null;
    }

    @Override
    public void insertAll(ResponseBody... responseBodies) {

        if (dao != null) {
            dao.insertAll(responseBodies);
        }
    }

    @Override
    public void delete(ResponseBody responseBody) {

        if (dao != null) {
            dao.delete(responseBody);
        }

    }

    @Override
    public void update(ResponseBody responseBody) {
        if (dao != null) {
            dao.update(responseBody);
        }

    }

    @Override
    public void deleteAll() {
        if (dao != null) {
            dao.deleteAll();
        }

    }

    @Override
    public boolean hasValue() {
        if (dao != null) {
            return dao.hasValue();
        }

        return false;
    }
}
