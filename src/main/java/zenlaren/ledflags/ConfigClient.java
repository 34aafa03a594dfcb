/*
 * Lazily builds one Retrofit ConfigInterface and reuses it. The endpoint comes from the system
 * property ledflags.configUrl when set, otherwise from API_URL.
 */
package zenlaren.ledflags;

import retrofit.RestAdapter;

public class ConfigClient {
	
    private final static String API_URL = "https://apigateway.example/";
	
    /**
     * Null until the first getConfigService call.
     */
    private static ConfigInterface sConfigClient = null;
    
	public static ConfigInterface getConfigService() {
        if(sConfigClient == null) {
            RestAdapter adapter = new RestAdapter.Builder()
            .setEndpoint(System.getProperty("ledflags.configUrl", API_URL))
            .build();
        	sConfigClient = adapter.create(ConfigInterface.class);
        }
        return sConfigClient;
    }
}
