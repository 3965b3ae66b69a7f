/*
 * A set of independent helpers that share no state, and none of them calls another. Four identical
 * methods take one clock reading and compare it with fresh readings to print one of three
 * outcomes. Three methods wrap a checked exception in an unchecked one, and five return a new Date
 * for the current instant. main and two other static methods print a greeting, and five methods
 * run an empty ten-step loop.
 */
package com.landeto.app.clock;

import java.util.Date;

public class TimeChecks {

    void throwFailure() {
        try {
            // The checked Exception is caught at once and rethrown wrapped, so this always ends in
            // a RuntimeException whose cause has the message "Failed", and callers need no throws
            // clause.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkTimeFirst() {
        // Each branch test makes a new clock read, so the two tests can see different times. The
        // equal case is common when both reads fall in the same millisecond. The first branch is
        // reached only if the wall clock is set back between reads.
        final long startTime = System.currentTimeMillis();

        if (startTime > System.currentTimeMillis()) {

            System.out.println("Time travelling, woo hoo!");

        } else if (startTime == System.currentTimeMillis()) {

            System.out.println("Time stood still!");

        } else {

            System.out.println("Ok, time still moving forward");
        }

    }

    void checkTimeSecond() {
        final long startTime = System.currentTimeMillis();

        if (startTime > System.currentTimeMillis()) {

            System.out.println("Time travelling, woo hoo!");

        } else if (startTime == System.currentTimeMillis()) {

            System.out.println("Time stood still!");

        } else {

            System.out.println("Ok, time still moving forward");
        }

    }


    Date getNow() {
        // A Date built with no arguments holds the current time in milliseconds, so each call
        // returns a new object for the instant of the call.
        return new Date();
    }


    /**
     * Prints only; it runs none of the instance methods.
     */
    public static void main(String[] args) {
        System.out.println("Hello");
    }

    void checkTimeThird() {

        final long startTime = System.currentTimeMillis();

        if (startTime > System.currentTimeMillis()) {

            System.out.println("Time travelling, woo hoo!");

        } else if (startTime == System.currentTimeMillis()) {

            System.out.println("Time stood still!");

        } else {

            System.out.println("Ok, time still moving forward");
        }

    }

    void throwFailureAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getCurrentDate() {
        return new Date();
    }

    Date getTimestamp() {
        return new Date();
    }

    Date getDate() {
        return new Date();
    }

    /**
     * args is ignored; the output is the same as main's.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    void checkTimeFourth() {
        final long startTime = System.currentTimeMillis();

        if (startTime > System.currentTimeMillis()) {

            System.out.println("Time travelling, woo hoo!");

        } else if (startTime == System.currentTimeMillis()) {

            System.out.println("Time stood still!");

        } else {

            System.out.println("Ok, time still moving forward");
        }

    }

    public static void sayHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    void throwFailureOnce() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateAgain() {
        return new Date();
    }

    void spinOne(){
        // The body is empty, so the loop only counts i from 0 to 9 and has no effect.
        for (int i = 0; i < 10; i++ ){

        }
    }
    void spinTwo(){
        for (int i = 0; i < 10; i++ ){

        }
    }
    void spinThree(){
        for (int i = 0; i < 10; i++ ){

        }
    }
    void spinFour(){
        for (int i = 0; i < 10; i++ ){

        }
    }
    void spinFive(){
        for (int i = 0; i < 10; i++ ){

        }
    }


}
