/*
 * Stand-in for the mail server under test, not the server itself: one HTTP request and its answer.
 */
package com.velsazo.standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.velsazo.standin.User;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request with its parameters (query and url-encoded form, UTF-8) and its login session: a
 * cookie "SID" scoped to the module's home path, so webmail and webadmin hold one each.
 */
public class Request
{
    /** the exchange, for what this class does not cover */
    public final HttpExchange exchange;

    private final Router router;

    private final Map<String, List<String>> params = new LinkedHashMap<>();

    private final Map<String, List<Upload>> uploads = new LinkedHashMap<>();

    Request(HttpExchange exchange, Router router) throws IOException
    {
        this.exchange = exchange;
        this.router = router;
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
        {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        else if (type != null && type.startsWith("multipart/form-data"))
        {
            parseMultipart(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9));
        }
    }

    /** an uploaded file: its name as the browser gave it, and its bytes */
    public record Upload(String name, byte[] data)
    {
    }

    /**
     * Reads a multipart form: fields become parameters, files become uploads.
     */
    private void parseMultipart(byte[] body, String boundary)
    {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary)))
        {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0)
            {
                continue;
            }
            String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find())
            {
                continue;
            }
            if (file.find())
            {
                if (!file.group(1).isEmpty())
                {
                    uploads.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new Upload(file.group(1), data));
                }
            }
            else
            {
                params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * @return the files uploaded in a field, in order; empty when none
     */
    public List<Upload> uploads(String name)
    {
        return uploads.getOrDefault(name, List.of());
    }

    /**
     * Answers with a file the browser saves under its name.
     */
    public void download(String name, byte[] data) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Disposition",
                "attachment; filename*=UTF-8''" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
        send(200, "application/octet-stream", data);
    }

    private void parse(String encoded)
    {
        if (encoded == null || encoded.isEmpty())
        {
            return;
        }
        for (String pair : encoded.split("&"))
        {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /**
     * @return the first value of a parameter, "" when absent
     */
    public String param(String name)
    {
        List<String> values = params.get(name);
        return values == null ? "" : values.get(0);
    }

    /**
     * @return every value of a parameter, in order
     */
    public List<String> params(String name)
    {
        return params.getOrDefault(name, List.of());
    }

    /**
     * @return the account logged in to this request's module, or null
     */
    public User user()
    {
        return router.sessions.get(sid());
    }

    /**
     * @return the value of this request's cookie "SID", "" when it has none
     */
    private String sid()
    {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*"))
        {
            if (cookie.startsWith("SID="))
            {
                return cookie.substring(4);
            }
        }
        return "";
    }

    /**
     * Starts a new session of an account in the module at home.
     */
    public void login(String home, User user)
    {
        String sid = UUID.randomUUID().toString();
        router.sessions.put(sid, user);
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=" + home);
    }

    /**
     * Ends this request's session in the module at home.
     */
    public void logout(String home)
    {
        router.sessions.remove(sid());
        exchange.getResponseHeaders().add("Set-Cookie", "SID=; Path=" + home + "; Max-Age=0");
    }

    /**
     * Answers with an HTML page.
     */
    public void html(String page) throws IOException
    {
        send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends the browser to another location.
     */
    public void redirect(String location) throws IOException
    {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(303, -1);
    }

    /**
     * Answers with a body of a type.
     */
    public void send(int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /**
     * @return the names of the parameters, in order
     */
    public java.util.Set<String> names()
    {
        return params.keySet();
    }
}
