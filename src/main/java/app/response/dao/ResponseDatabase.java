package app.response.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.config.TAdManager;
import com.zero.mediation.db.IResponseBodyDao;

/**
 * The Room database of slot responses, built once on the context given to TAdManager.init. The
 * loaders run on the main thread, so it allows queries there.
 */
@Database(entities = ResponseBody.class, version = 1, exportSchema = false)
public abstract class ResponseDatabase extends RoomDatabase {
    private static volatile ResponseDatabase sInstance;
    private IResponseBodyDao dao;

    public static ResponseDatabase getInstance() {
        if (sInstance == null) {
            synchronized (ResponseDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(TAdManager.getContext(),
                            ResponseDatabase.class, "ad_response.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public synchronized IResponseBodyDao getResponseBodyDao() {
        if (dao == null) {
            dao = new ResponseBodyDaoImpl(this);
        }
        return dao;
    }
}
