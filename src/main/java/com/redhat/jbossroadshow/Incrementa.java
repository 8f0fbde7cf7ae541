/*
 * Counts GET requests per HTTP session: each GET reads the session's "cont" value, sets it to 0 on
 * the first request or adds one otherwise, stores it back, and returns the count with the client
 * host and the server's local address and port.
 */
package com.redhat.jbossroadshow;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jboss.logging.Logger;

public class Incrementa extends HttpServlet {
    private static final long serialVersionUID = 1L;
    
    private Logger log = Logger.getLogger(Incrementa.class);
       
    public Incrementa() {
        super();
    }

	/**
	 * Being synchronized locks the servlet instance, so GETs from all sessions run one at a time.
	 */
	protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		int cont = 0;
		HttpSession session = request.getSession();
		if( session.getAttribute("cont") == null ) {
			session.setAttribute("cont", 0);
			cont = 0;
		} else {
			cont = Integer.parseInt(session.getAttribute("cont").toString());
			cont++;
		}
		log.info("Contador = " + cont);
		session.setAttribute("cont", cont);
		// For example, the third GET in a session writes a count of 2.
		response.getWriter().write(cont + ";" +
				request.getRemoteHost() + ";" +
				request.getLocalAddr() + ":" + request.getLocalPort());
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {}
}
