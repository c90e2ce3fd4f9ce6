/*
 * Maps the root path to the view named "index.html"; because the class is a plain controller, the
 * string is resolved as a view name and is not written as a response body.
 */
package br.com.ralronex.di.resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class HomeResource {

    @RequestMapping(value = "/")
    public String index() {
        return "index.html";
    }
}
