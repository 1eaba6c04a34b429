/*
 * Batch importer run from the command line that posts every ".xml" file in a directory to a
 * server's import service, either as a deployment or as a window, and prints the outcome for each
 * file. The arguments are a properties file path, an import type and a password. main reads
 * connection settings from the properties, falling back to defaults where they are missing, and
 * builds one endpoint URL. It then hands each file to XMLDataPost. XMLDataPost streams the file
 * with Basic authentication, reads the JSON reply and maps its status field to a message.
 */
package com.ralnoro.vsm.util.batchimport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpXMLDataPost {

    public static String URL_CONTEXT = "/api/";
    public static String URL_IMPORT_DEPLOYMENT = "import/deployment/";
    public static String URL_IMPORT_WINDOW = "import/window";
    /**
     * The lowercased type argument is compared with this value, so any other value, not only
     * "window", selects the window import.
     */
    public static String TYPE_CONSTANT = "deployment";

    /**
     * Window import codes are compared as strings with the "status" field of the JSON reply.
     */
    public static String WINDOW_IMPORT_SUCCESS_NEW = "100";
    public static String WINDOW_IMPORT_SUCCESS_NOCHANGE = "101";
    public static String WINDOW_IMPORT_SUCCESS_NOLKP = "102";
    public static String WINDOW_IMPORT_NEW_NAME_REQUIRED = "200";

    /**
     * For deployments, any status other than these two prints "could not be imported".
     */
    public static String DEPLOYMENT_IMPORT_SUCCESS = "100";
    public static String DEPLOYMENT_IMPORT_SUCCESS_NOLKP = "102";

    public static void main(String[] args) throws IOException {

        // Validate the usage
        if (args.length < 3) {

            // An instance is created only so that the usage text can show the class name.
            HttpXMLDataPost httpXMLDataPost = new HttpXMLDataPost();
            System.err.println("Usage: java -cp sas.visualscenariodesigner.jar:* " + httpXMLDataPost.getClass().getName() + " filename.properties " + "window "
                    + "password");
            System.err.println("Usage: java -cp sas.visualscenariodesigner.jar:* " + httpXMLDataPost.getClass().getName() + " filename.properties " + "deployment "
                    + "password");
            System.exit(1);
        }

        String propFile = args[0].trim();
        // Lowercasing lets "Deployment" or "DEPLOYMENT" match TYPE_CONSTANT.
        String type = args[1].trim().toLowerCase();
        String password = args[2].trim();

        // Load all the properties for login credentials and connection information
        Properties props = loadprops(propFile);
        System.out.println("Properties file: " + propFile);
        // If the properties file could not be read, loadprops returns an empty Properties, so each
        // setting below falls back to its default.
        String protocol = props.getProperty("protocol");
        if (protocol != null) {
            protocol = protocol.trim().toLowerCase();
            // Any protocol value other than "https" (after trimming, in any case) becomes "http".
            if (!protocol.equals("https")) {
                protocol = "http";
            }
        } else {
            protocol = "http";
        }
        System.out.println("protocol: " + protocol);
        String host = props.getProperty("host");
        if (host != null) {
            host = host.trim();
        } else {
            // Without a host property, the local machine's name is used. getLocalHost can throw
            // UnknownHostException, an IOException that propagates out of main.
            InetAddress addr = InetAddress.getLocalHost();
            host = addr.getHostName();
        }

        String port = props.getProperty("port");
        if (port != null) {
            port = port.trim();
        } else {
            if (protocol.equals("https")) {
                port = "443";
            } else {
                port = "80";
            }
        }

        String name = props.getProperty("name");
        if (name != null) {
            name = name.trim();
        }

        String importDirName = props.getProperty("importDirName");
        if (importDirName != null) {
            importDirName = importDirName.trim();
        }

        String web_url;
        if (type.equals(TYPE_CONSTANT)) {
            web_url = protocol + "://" + host + ":" + port + URL_CONTEXT + URL_IMPORT_DEPLOYMENT;
        } else {
            web_url = protocol + "://" + host + ":" + port + URL_CONTEXT + URL_IMPORT_WINDOW;
        }

        // only read ".xml" files
        FilenameFilter textFilter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                String lowercaseName = name.toLowerCase();
                return lowercaseName.endsWith(".xml");
            }
        };

        // Only entries whose names end in ".xml", in any case, are returned, and listFiles
        // guarantees no order, so files are imported in no fixed sequence.
        File[] directoryList = new File(importDirName).listFiles(textFilter);
        for (File file : directoryList) {
            // Each file is posted on its own. A RuntimeException from an I/O failure ends the
            // loop, and the remaining files are not posted.
            boolean success = XMLDataPost(file, web_url, name, password, type);
            System.out.println("Success?: " + success);
            System.out.println("--------import completed-----------------------");
        }
    }

    /**
     * This method loads the property file
     * 
     * @param propFile
     */
    static Properties loadprops(String propFile) {
        // A missing file prints a message and returns empty properties. Any other IOException
        // returns whatever was loaded before it occurred.
        Properties props = new Properties();
        try {
            props.load(new FileInputStream(propFile));
        } catch (FileNotFoundException e) {
            System.out.println("Invalid properties File: " + propFile + "\n");
        } catch (IOException e) {
        }
        return props;
    }

    /**
     * This method posts the XML file to the window or deployment import service and prints the import status
     * 
     * @param file
     * @param web_url
     * @param name
     * @param password
     * @param type
     * @return true if the server answered with status code 200
     */
    static boolean XMLDataPost(File file, String web_url, String name, String password, String type) {

        // A 200 reply with a body sets this to true before the JSON is parsed, so a reply whose
        // JSON lacks the expected keys still returns true.
        boolean success = false;

        // Build the Basic authentication credentials
        String authString = name + ":" + password;
        // The credentials are "name:password" Base64-encoded, using the platform default charset
        // for the bytes.
        byte[] authEncBytes = Base64.encodeBase64(authString.getBytes());
        String authStringEnc = new String(authEncBytes);

        System.out.println("Filename: " + file);

        // A new client is created for each file and shut down in the finally block, so no
        // connection is reused between files.
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = null;

        try {

            HttpPost httpPost = new HttpPost(web_url);

            // Set header with user name and password in Basic mode
            httpPost.setHeader("Authorization", "Basic " + authStringEnc);

            // A length of -1 means the length is unknown. Together with chunked transfer, the file
            // is streamed rather than read into memory first.
            InputStreamEntity reqEntity = new InputStreamEntity(new FileInputStream(file), -1);
            reqEntity.setContentType("application/xml");
            reqEntity.setChunked(true);

            httpPost.setEntity(reqEntity);

            System.out.println("User " + name + " Executing Request: " + httpPost.getRequestLine());

            // Connect and do the post
            response = httpclient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            System.out.println(response.getStatusLine());

            if (resEntity != null) {
                // The body is read and printed before the status is checked, so error replies are
                // shown too.
                String apiOutput = EntityUtils.toString(resEntity);
                System.out.println(apiOutput);

                // Only status 200 leads to parsing. Any other code prints the status line and body
                // and returns false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    success = true;
                    JSONObject jaObject = new JSONObject(apiOutput);

                    if (type.equals(TYPE_CONSTANT)) {
                        // getString throws JSONException when a key is absent. That exception is
                        // caught below and returns the already-true success.
                        String deploymentName = jaObject.getString("deploymentName");
                        String status = jaObject.getString("status");

                        if (status.equals(DEPLOYMENT_IMPORT_SUCCESS)) {
                            System.out.println("Deployment - " + deploymentName + " is imported successfully.");
                        } else if (status.equals(DEPLOYMENT_IMPORT_SUCCESS_NOLKP)) {
                            System.out.println("Deployment - " + deploymentName
                                    + " is imported successfully.  Default values have been used for missing lookup values.");
                        } else {
                            System.out.println("Deployment - " + deploymentName + " could not be imported.");
                        }
                    } else {
                        String windowName = jaObject.getString("windowName");
                        String status = jaObject.getString("status");

                        // An unrecognised window status prints nothing beyond the raw body already
                        // shown.
                        if (status.equals(WINDOW_IMPORT_SUCCESS_NEW)) {
                            System.out.println("Window - " + windowName + " is imported successfully.");
                        } else if (status.equals(WINDOW_IMPORT_SUCCESS_NOCHANGE)) {
                            System.out.println("Window - " + windowName + " already exists on the system and it is identical.");
                        } else if (status.equals(WINDOW_IMPORT_SUCCESS_NOLKP)) {
                            System.out.println("Window - " + windowName
                                    + " successfully imported. Note that one or more custom site-specific reference data values are missing in the target system.");
                        } else if (status.equals(WINDOW_IMPORT_NEW_NAME_REQUIRED)) {
                            System.out.println("Window - " + windowName
                                    + " could not be imported. New window name required for one or more windows.");
                        }
                    }

                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            if (response == null) {
                throw new RuntimeException("Failed : " + e.getMessage(), e);
            }
            throw new RuntimeException("Failed : HTTP error code :" + response.getStatusLine().getStatusCode());
        } catch (JSONException e) {
            e.printStackTrace();
            return success;
        } finally {
            // Runs on every exit, including the RuntimeExceptions thrown above, so the connection
            // manager is always shut down.
            httpclient.getConnectionManager().shutdown();
        }
        return success;
    }
}
