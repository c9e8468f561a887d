/*
 * Declares Room queries on t_user for reading, editing and saving the stored user, and a set of
 * Completables that each empty one other table with an unconditional DELETE. Single and
 * Completable results run when subscribed, while queryUser blocks the caller. The updates differ
 * in scope: updateUser and updateUserAccount touch only the row with id 1, and the single-column
 * updates touch every row.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.User;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface UserDao extends BaseDao<User> {
    @Query("SELECT * from t_user")
    Single<List<User>> loadUsers();

    /**
     * Blocking read; maps the first row of t_user, or returns null when the table is empty.
     */
    @Query("SELECT * FROM t_user")
    User queryUser();

    /**
     * This String overload filters on the id column, while the int overload below filters on
     * user_id.
     */
    @Query("SELECT * from t_user where id = :id")
    Single<List<User>> loadUserById(String id);

    @Query("SELECT * from t_user where name = :name")
    Single<List<User>> loadUserByName(String name);

    @Query("SELECT * from t_user where user_id = :userId")
    Single<List<User>> loadUserByUserId(String userId);

    /**
     * get Info
     *
     * @param userid userId
     * @return userInfo
     */
    @Query("SELECT * from t_user where user_id = :userid")
    Single<List<User>> loadUserById(int userid);

    /**
     * No WHERE clause, so nickName changes on every row of t_user; updateUserPic does the same for
     * avatar.
     */
    @Query("UPDATE t_user SET nickName =:nickName")
    Completable updateUserName(String nickName);

    @Query("UPDATE t_user SET avatar =:fileUrlB")
    Completable updateUserPic(String fileUrlB);

    /**
     * update
     *
     * @param sex      sex
     * @param phone    phone
     * @param name     name
     * @param avatar   avatar
     * @param height   height
     * @param weight   weight
     * @param city     city
     * @param birthday birthday
     * @param isVisit  isVisit
     * @return Completable
     */
    @Query("UPDATE t_user SET sex =:sex, mobile_phone = :phone, name = :name, avatar = :avatar,height=:height,weight=:weight,city=:city,birthday=:birthday,support_visit=:isVisit WHERE id = 1")
    Completable updateUser(String sex, String phone, String name, String avatar, double height, double weight, String city, String birthday,boolean isVisit);

    /**
     * Touches only the row with id 1, so nothing changes if the user was stored under another id.
     */
    @Query("UPDATE t_user SET user_id =:userId, mobile_phone = :phone, name = :name, avatar = :pic WHERE id = 1")
    Completable updateUserAccount(String userId, String phone, String name, String pic);

    /**
     * No WHERE clause, so support_visit is set on every row.
     */
    @Query("UPDATE t_user SET support_visit =:visit")
    Completable updateUserVisit(boolean visit);

    /**
     * REPLACE removes any row that clashes on a key and inserts this one, so one call serves both
     * new and existing users.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertOrUpdate(User user);

    /**
     * Each clear method below removes all rows of one table other than t_user once subscribed.
     */
    @Query("DELETE FROM t_sts_daily")
    Completable clearAtrialDetectDay();

    @Query("DELETE FROM t_heart_study_result_detail")
    Completable clearAtrialDetectDayDetail();

    @Query("DELETE FROM t_sts_month")
    Completable clearAtrialDetectMonth();

    @Query("DELETE FROM t_heart_study_result")
    Completable clearAtrialDetectResult();

    @Query("DELETE FROM t_naire_answer")
    Completable clearNaireAnswer();

    @Query("DELETE FROM t_sleep_apnea_data_day")
    Completable clearSleepApneaDay();

    @Query("DELETE FROM t_sleep_apnea_data_hour")
    Completable clearSleepApneaHour();

    @Query("DELETE FROM t_sleep_apnea_data_week")
    Completable clearSleepApneaWeek();

    @Query("DELETE FROM t_sleep_apnea_data_minute")
    Completable clearSleepApneaMinute();

    @Query("DELETE FROM t_sleep_apnea_data_month")
    Completable clearSleepApneaMonth();

    @Query("DELETE FROM t_weekly_report")
    Completable clearWeeklyReport();

    @Query("DELETE FROM t_device")
    Completable clearHistoryDevice();

    @Query("DELETE FROM t_lately_connect_device")
    Completable clearLatelyConnectDevice();

    @Query("DELETE FROM t_fib_record")
    Completable clearAtrialFibRecord();

    /**
     * Runs the same statement as clearNaireAnswer, so either call empties t_naire_answer.
     */
    @Query("DELETE FROM t_naire_answer")
    Completable clearNaireAnswear();

    @Query("DELETE FROM t_sleep_naire_answer")
    Completable clearSleepNaireAnswear();
}
