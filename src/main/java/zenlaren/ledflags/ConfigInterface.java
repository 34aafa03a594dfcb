/*
 * Retrofit call that fetches a Config asynchronously and hands it to the callback.
 */
package zenlaren.ledflags;

import retrofit.Callback;
import retrofit.http.GET;

public interface ConfigInterface {
	@GET("/apps/app_133") //app_id
	void getConfig(Callback<Config> callback);
}
