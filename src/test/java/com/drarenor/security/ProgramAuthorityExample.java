package com.drarenor.security;

import com.drarenor.app.service.DWServiceContext;

/** Plays the calling service: sets its token (args[0]) and prints the program authorities of user args[1]. */
public class ProgramAuthorityExample {

    /**
     * Fewer than two arguments throws ArrayIndexOutOfBoundsException before IAM is asked.
     */
    public static void main(String[] args) throws Exception {
        DWServiceContext.getContext().setToken(args[0]);
        System.out.println(DWProgramAuthority.getInstance().getAsJsonString(args[1]));
    }
}
