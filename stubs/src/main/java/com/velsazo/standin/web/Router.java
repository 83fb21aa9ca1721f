/*
 * Stand-in for the mail server under test, not the server itself: dispatches HTTP requests to pages.
 */
package com.velsazo.standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.velsazo.standin.Store;
import com.velsazo.standin.User;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps request paths to pages: an exact path first, else the longest registered prefix. A later
 * registration of a path replaces the earlier one. Pages run one at a time, holding the store's
 * lock.
 */
public class Router implements HttpHandler
{
    /** a page */
    public interface Page
    {
        /** answers a request */
        void handle(Request request) throws Exception;
    }

    /** a page for a logged-in account */
    public interface UserPage
    {
        /** answers a request of the logged-in account */
        void handle(Request request, User user) throws Exception;
    }

    /** the store the pages show */
    final Store store;

    /** the login sessions by cookie value */
    final Map<String, User> sessions = new HashMap<>();

    private final Map<String, Page> pages = new HashMap<>();

    private final TreeMap<String, Page> prefixes = new TreeMap<>();

    /**
     * @param store the store the pages show
     */
    public Router(Store store)
    {
        this.store = store;
    }

    /**
     * Registers the page of one path.
     */
    public void on(String path, Page page)
    {
        pages.put(path, page);
    }

    /**
     * Registers the page of every path starting with a prefix that has no page of its own.
     */
    public void under(String prefix, Page page)
    {
        prefixes.put(prefix, page);
    }

    /**
     * Wraps a page so that it runs only with a session of the module at home, sending the browser
     * to home otherwise.
     */
    public static Page loggedIn(String home, UserPage page)
    {
        return request -> {
            User user = request.user();
            if (user == null)
            {
                request.redirect(home);
            }
            else
            {
                page.handle(request, user);
            }
        };
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            Request request = new Request(exchange, this);
            String path = exchange.getRequestURI().getPath();
            Page page = pages.get(path);
            for (String prefix = prefixes.floorKey(path); page == null && prefix != null;
                    prefix = prefixes.lowerKey(prefix))
            {
                page = path.startsWith(prefix) ? prefixes.get(prefix) : null;
            }
            if (page == null)
            {
                request.send(404, "text/plain; charset=utf-8", "not found".getBytes());
                return;
            }
            synchronized (store)
            {
                page.handle(request);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (exchange.getResponseCode() < 0)
            {
                exchange.sendResponseHeaders(500, -1);
            }
        }
        finally
        {
            exchange.close();
        }
    }

    /**
     * @return the page registered for exactly this path, or null
     */
    public Page page(String path)
    {
        return pages.get(path);
    }
}
