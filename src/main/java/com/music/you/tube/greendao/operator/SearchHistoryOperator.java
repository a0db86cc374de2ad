/*
 * Singleton wrapper over greenDAO's SearchHistoryDao that stores search terms and offers them
 * back, newest first. The DAO is taken lazily from the GreenDaoManager session and cached. Every
 * method catches exceptions, so callers never see errors, and failed reads return empty lists.
 */
package com.music.you.tube.greendao.operator;

import com.music.you.tube.greendao.GreenDaoManager;
import com.music.you.tube.greendao.entity.SearchHistory;
import com.music.you.tube.greendao.gen.SearchHistoryDao;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SearchHistoryOperator {
    private static SearchHistoryOperator mInstance;

    private SearchHistoryDao searchHistoryDao;

    public static SearchHistoryOperator getInstance() {
        if (mInstance == null) {
            mInstance = new SearchHistoryOperator();
        }
        return mInstance;
    }

    private SearchHistoryOperator() {

    }

    public void delete(SearchHistory searchHistory) {
        try {
            getSearchHistoryDao().delete(searchHistory);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Looks the DAO up from the GreenDaoManager session only on the first call and reuses it
     * afterwards.
     */
    public SearchHistoryDao getSearchHistoryDao() {
        if (searchHistoryDao == null) {
            searchHistoryDao = GreenDaoManager.getInstance().getSession().getSearchHistoryDao();
        }
        return searchHistoryDao;
    }

    public void insert(SearchHistory searchHistory) {
        try {
            getSearchHistoryDao().insert(searchHistory);
        } catch (Exception e) {
        }
    }

    public void insertList(List<SearchHistory> searchHistoryList) {
        try {
            getSearchHistoryDao().insertInTx(searchHistoryList);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns at most five rows, the most recent by Time, not the whole table. A failed query
     * yields an empty list.
     */
    public List<SearchHistory> loadAll() {
        List<SearchHistory> searchHistoryList = null;
        try {
            searchHistoryList = getSearchHistoryDao().queryBuilder().limit(5).orderDesc(SearchHistoryDao.Properties.Time).list();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            searchHistoryList = new ArrayList<>();
        }
        return searchHistoryList;
    }

    /**
     * Wraps content in % wildcards so SQL LIKE matches it anywhere in SearchContent; for example
     * "rock" matches "classic rock songs". Any % or _ inside content also acts as a wildcard, and
     * SQLite compares ASCII letters without regard to case. Results are capped at five, newest
     * Time first.
     */
    public List<SearchHistory> loadLike(String content) {
        List<SearchHistory> searchHistoryList = null;
        try {
            QueryBuilder queryBuilder = getSearchHistoryDao().queryBuilder();
            queryBuilder.where(SearchHistoryDao.Properties.SearchContent.like("%" + content + "%"));
            searchHistoryList = queryBuilder.limit(5).orderDesc(SearchHistoryDao.Properties.Time).list();
            Logger.info(searchHistoryList.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            searchHistoryList = new ArrayList<>();
        }
        return searchHistoryList;
    }

    public void update(SearchHistory searchHistory) {
        try {
            getSearchHistoryDao().update(searchHistory);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

    }
}
