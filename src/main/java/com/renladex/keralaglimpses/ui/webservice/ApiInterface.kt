/*
 * Declares the app's web API for Retrofit. ApiClient.create builds the implementation, and each
 * method posts its arguments as URL-encoded form fields to a path under the base URL. Each method
 * returns an RxJava Observable of the reply, parsed by Gson into the named response class. The
 * tests expect the auth_key field to equal ApiClient.AUTH_KEY on every request they check. Two
 * methods post to the same path, so what they send and how the reply is read set them apart.
 */
package com.renladex.keralaglimpses.ui.webservice

import com.renladex.keralaglimpses.ui.about.AboutAppResponse
import com.renladex.keralaglimpses.ui.addclick.AddClickResponse
import com.renladex.keralaglimpses.ui.addclick.AddTourClickResponse
import com.renladex.keralaglimpses.ui.detail.AddFavoriteResponse
import com.renladex.keralaglimpses.ui.detail.ItemDetailResponse
import com.renladex.keralaglimpses.ui.detail.RemoveFavoriteResponse
import com.renladex.keralaglimpses.ui.enquiry.EnquiryRequestResponse
import com.renladex.keralaglimpses.ui.facilitylisting.FacilityListResponse
import com.renladex.keralaglimpses.ui.faq.FaqListResponse
import com.renladex.keralaglimpses.ui.favorites.FavoriteListResponse
import com.renladex.keralaglimpses.ui.forgotpassword.ForgotPasswordResponse
import com.renladex.keralaglimpses.ui.home.CategoryListResponse
import com.renladex.keralaglimpses.ui.keralaglimpses.KeralaGlimpsesResponse
import com.renladex.keralaglimpses.ui.listing.ItemListResponse
import com.renladex.keralaglimpses.ui.login.LoginResponse
import com.renladex.keralaglimpses.ui.login.LoginSocialResponse
import com.renladex.keralaglimpses.ui.myprofile.EditedProfileResponse
import com.renladex.keralaglimpses.ui.myprofile.GetProfileResponse
import com.renladex.keralaglimpses.ui.privacy.PrivacyResponse
import com.renladex.keralaglimpses.ui.register.RegisterResponse
import com.renladex.keralaglimpses.ui.resetpassword.ResetPasswordResponse
import com.renladex.keralaglimpses.ui.search.SearchListResponse
import com.renladex.keralaglimpses.ui.terms.TermsResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app's web API: every call is a form POST that carries the auth key.
 */
interface ApiInterface {

    /**
     * Email login: the tests expect login_method "0" and the typed email, trimmed of spaces, as
     * username.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("username") username: String, @Field("password") password: String,
              @Field("login_method") login_method: String, @Field("auth_key") auth_key: String): Observable<LoginResponse>

    /**
     * Shares the "login" path with login. The tests expect an empty username and password,
     * login_method "1" after Facebook and "2" after Google, and social_id set to the provider's
     * user id. The reply is read as LoginSocialResponse.
     */
    @FormUrlEncoded
    @POST("login")
    fun loginSocial(@Field("username") username: String, @Field("password") password: String,
                    @Field("login_method") login_method: String, @Field("fullname") fullname: String,
                    @Field("email") email: String, @Field("social_id") social_id: String,
                    @Field("auth_key") auth_key: String): Observable<LoginSocialResponse>

    /**
     * The register screen sends these five fields. Its reply is checked only for status and
     * message.
     */
    @FormUrlEncoded
    @POST("register")
    fun register(@Field("username") username: String, @Field("fullname") fullname: String,
                 @Field("password") password: String, @Field("email") email: String,
                 @Field("auth_key") auth_key: String): Observable<RegisterResponse>

    /**
     * The reply's message is shown for both "success" and "error". Only "success" moves on to the
     * login screen.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    fun forgotPassword(@Field("email") email: String, @Field("auth_key") auth_key: String): Observable<ForgotPasswordResponse>

    @FormUrlEncoded
    @POST("change_password")
    fun changePassword(@Field("id") id: String, @Field("new_password") new_password: String,
                       @Field("auth_key") auth_key: String): Observable<ResetPasswordResponse>

    @FormUrlEncoded
    @POST("category_list")
    fun categoryList(@Field("auth_key") auth_key: String): Observable<CategoryListResponse>

    /**
     * The listing screen sends its "id" extra as cat_id and "1" as list_type. Search uses "2" as
     * list_type on its own path.
     */
    @FormUrlEncoded
    @POST("item_list")
    fun itemList(@Field("cat_id") cat_id: String, @Field("list_type") list_type: String,
                 @Field("auth_key") auth_key: String): Observable<ItemListResponse>

    /**
     * user_id comes from the stored login and id from the detail screen's listid extra.
     */
    @FormUrlEncoded
    @POST("item_detail")
    fun itemDetail(@Field("user_id") user_id: String, @Field("id") id: String,
                   @Field("auth_key") auth_key: String): Observable<ItemDetailResponse>

    /**
     * The detail screen sends the same four fields to both favourite paths, with type_saved "1" in
     * the tests.
     */
    @FormUrlEncoded
    @POST("add_favorite")
    fun addFavorite(@Field("user_id") user_id: String, @Field("saved_id") saved_id: String,
                    @Field("type_saved") type_saved: String, @Field("auth_key") auth_key: String): Observable<AddFavoriteResponse>

    /**
     * RemoveFavoriteResponse has the same shape as AddFavoriteResponse, so one reply body can
     * serve both paths.
     */
    @FormUrlEncoded
    @POST("remove_favorite")
    fun removeFavorite(@Field("user_id") user_id: String, @Field("saved_id") saved_id: String,
                       @Field("type_saved") type_saved: String, @Field("auth_key") auth_key: String): Observable<RemoveFavoriteResponse>

    @FormUrlEncoded
    @POST("favorite_list")
    fun getFavorite(@Field("user_id") user_id: String, @Field("auth_key") auth_key: String): Observable<FavoriteListResponse>

    @FormUrlEncoded
    @POST("facility_list")
    fun facilityList(@Field("item_location") item_location: String, @Field("facility_type") facility_type: String,
                     @Field("item_id") item_id: String, @Field("user_id") user_id: String,
                     @Field("auth_key") auth_key: String): Observable<FacilityListResponse>

    /**
     * Clicks on hotels and on tours go to separate paths, and the id field is named for each:
     * hotel_id here, tour_id below.
     */
    @FormUrlEncoded
    @POST("add_click")
    fun addClick(@Field("user_id") user_id: String, @Field("hotel_id") hotel_id: String,
                 @Field("auth_key") auth_key: String): Observable<AddClickResponse>

    @FormUrlEncoded
    @POST("add_tour_click")
    fun addTourClick(@Field("user_id") user_id: String, @Field("tour_id") tour_id: String,
                     @Field("auth_key") auth_key: String): Observable<AddTourClickResponse>

    @FormUrlEncoded
    @POST("enquiry")
    fun enquiryRequest(@Field("user_id") user_id: String, @Field("name") name: String, @Field("email") email: String,
                       @Field("phone") phone: String, @Field("comment") comment: String,
                       @Field("facility_id") facility_id: String, @Field("auth_key") auth_key: String): Observable<EnquiryRequestResponse>

    /**
     * keyword is the query submitted in the search bar. A "success" reply fills the result list,
     * and an "error" reply's message is shown as a toast.
     */
    @FormUrlEncoded
    @POST("search")
    fun searchList(@Field("list_type") list_type: String, @Field("keyword") keyword: String,
                   @Field("auth_key") auth_key: String): Observable<SearchListResponse>

    @FormUrlEncoded
    @POST("get_profile")
    fun getProfile(@Field("id") id: String, @Field("auth_key") auth_key: String): Observable<GetProfileResponse>

    /**
     * Unlike register, which posts "username", the profile edit posts the name as "user_name".
     */
    @FormUrlEncoded
    @POST("edit_profile")
    fun editProfile(@Field("id") id: String, @Field("fullname") fullname: String, @Field("user_name") user_name: String,
                    @Field("email") email: String, @Field("auth_key") auth_key: String): Observable<EditedProfileResponse>

    /**
     * These last five calls fetch fixed content and send nothing but the auth key.
     */
    @FormUrlEncoded
    @POST("terms")
    fun terms(@Field("auth_key") auth_key: String): Observable<TermsResponse>

    @FormUrlEncoded
    @POST("privacy")
    fun privacy(@Field("auth_key") auth_key: String): Observable<PrivacyResponse>

    @FormUrlEncoded
    @POST("faq")
    fun faqList(@Field("auth_key") auth_key: String): Observable<FaqListResponse>

    @FormUrlEncoded
    @POST("about")
    fun aboutApp(@Field("auth_key") auth_key: String): Observable<AboutAppResponse>

    @FormUrlEncoded
    @POST("kerala_glimpses")
    fun keralaGlimpses(@Field("auth_key") auth_key: String): Observable<KeralaGlimpsesResponse>
}
