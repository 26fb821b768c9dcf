/*
 * Parses an authentication response into public fields: the token id, the tenant name and id, and
 * the internal and public URLs for the default, hf, bj and gz regions. parseAuthResponse fills
 * these fields in place, and clear resets all twelve to null. Parsing does not clear first, so a
 * region absent from a new response keeps its earlier URLs.
 */
package auth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCatalog {

	public String tenantName;
	public String userId;
	public String token;
	public String tenantId;
	
	public String defaultInternalUrl;
	public String defaultPublicUrl;
	public String hfInternalUrl;
	public String hfPublicUrl;
	public String bjInternalUrl;
	public String bjPublicUrl;
	public String gzInternalUrl;
	public String gzPublicUrl;
	
	/**
	 * Each region reader copies internalURL and then publicURL. A missing publicURL throws after
	 * internalURL is already stored, leaving the pair half updated.
	 */
	private void readBjEndpoint(JSONObject bjEndpoint) throws JSONException {
		bjInternalUrl = bjEndpoint.getString("internalURL");
		bjPublicUrl = bjEndpoint.getString("publicURL");
	}
	
	private void readGzEndpoint(JSONObject gzEndpoint) throws JSONException {
		gzInternalUrl = gzEndpoint.getString("internalURL");
		gzPublicUrl = gzEndpoint.getString("publicURL");
	}
	
	private void readHfEndpoint(JSONObject hfEndpoint) throws JSONException {
		hfInternalUrl = hfEndpoint.getString("internalURL");
		hfPublicUrl = hfEndpoint.getString("publicURL");
	}

	private void readDefaultEndpoint(JSONObject defaultEndpoint) throws JSONException {
		defaultInternalUrl = defaultEndpoint.getString("internalURL");
		defaultPublicUrl = defaultEndpoint.getString("publicURL");
	}
	
	public void clear() {
		tenantName = null;
		userId = null;
		token = null;
		tenantId = null;

		defaultInternalUrl = null;
		defaultPublicUrl = null;
		hfInternalUrl = null;
		hfPublicUrl = null;
		bjInternalUrl = null;
		bjPublicUrl = null;
		gzInternalUrl = null;
		gzPublicUrl = null;
	}
	
	public void parseAuthResponse(String response) {	
		try {
			JSONObject responseObj = new JSONObject(response);
			// Each nested layer is read as a string and parsed again from text, so access, token,
			// serviceCatalog, endpoints and tenant each go through their own parse.
			String accessString = responseObj.getString("access");
			JSONObject accessObj = new JSONObject(accessString);
			String tokenString = accessObj.getString("token");
			String catalogString = accessObj.getString("serviceCatalog");
			JSONObject tokenObj = new JSONObject(tokenString);

			// The token is stored before anything else is read, so it is kept even if a later step
			// throws.
			token = tokenObj.getString("id");

			String tenant = tokenObj.getString("tenant");

			JSONArray servicesArray = new JSONArray(catalogString);

			// Only the first catalog entry is used; an empty catalog throws before any URL is set.
			JSONObject service1 = (JSONObject)servicesArray.get(0);

			String endpointsString = service1.getString("endpoints");

			JSONArray endpointsArray = new JSONArray(endpointsString);
			List<JSONObject> endpoints = new ArrayList<JSONObject>();

			for(int i = 0; i < endpointsArray.length(); i++)
				endpoints.add((JSONObject)endpointsArray.get(i));

			for(int i = 0; i < endpoints.size(); i++) {
				String region = endpoints.get(i).getString("region");

				// Unknown regions are skipped, and if a region repeats, the later endpoint's URLs
				// win.
				if (region.equals("default"))
					readDefaultEndpoint(endpoints.get(i));
				else if (region.equals("hf"))
					readHfEndpoint(endpoints.get(i));
				else if (region.equals("bj"))
					readBjEndpoint(endpoints.get(i));
				else if (region.equals("gz"))
					readGzEndpoint(endpoints.get(i));
			}

			// Tenant fields are set last, so any earlier JSON error leaves them unchanged.
			JSONObject tenantObj = new JSONObject(tenant);
			tenantName = tenantObj.getString("name");
			tenantId = tenantObj.getString("id");
		}
		catch (JSONException e) {
		}
	}
}
