package com.vallelix.module.data.model.domain

/**
 * Each value names one collection of groups. The ..._STRUCTURED and ..._SEARCH entries come in
 * pairs, one pair for each legacy namespace: basic, business unit and departments. Values with no
 * comment of their own are told apart only by their names.
 */
enum class GroupsCollectionType {
    /**
     * Represents my groups that I can post to.
     */
    MY_GROUPS,

    /**
     * Represents all of my channels that are addressable to post news when posting a group news.
     */
    MY_GROUPS_ADDRESSABLE_FOR_UPDATES,
    MY_NON_ENTERPRISE_GROUPS,
    NON_ENTERPRISE_GROUPS,
    MY_BUSINESS_UNITS,

    /**
     * Represents my local groups addressable for group news.
     */
    MY_LOCAL_DEPARTMENTS,
    LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_UPDATES,
    LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_POLLS,

    /**
     * Represents my local groups addressable for tasks.
     */
    LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_TASKS,

    /**
     * Represents all of my departments, both local and general
     */
    MY_DEPARTMENTS,
    SEARCH,

    /**
     * Represents the related to your business entity groups that are addressable for posting group news
     * Sometimes these groups may not be the same as the departmentless groups
     * When we are posting a group news, the departmentless groups are shown anyway, in addition to the related to your business entity groups
     */
    GROUPS_ADDRESSABLE_FOR_NEWS,
    ADDRESSABLE_FOR_POLLS,
    MY_GROUPS_ADDRESSABLE_FOR_POLLS,

    /**
     * "Basic" namespace for legacy groups.
     */
    MY_BASIC_GROUPS_STRUCTURED,
    MY_BASIC_GROUPS_SEARCH,

    /**
     * Business Unit namespace for legacy groups.
     */
    MY_BUSINESS_UNITS_STRUCTURED,
    MY_BUSINESS_UNITS_SEARCH,

    /**
     * Departments namespace for legacy groups.
     */
    MY_DEPARTMENTS_STRUCTURED,
    MY_DEPARTMENTS_SEARCH,

    /**
     * Represents the resulted addressable groups for tasks post
     */
    GROUPS_ADDRESSABLE_FOR_TASKS,

    /**
     * Represents the Business Units from accessible Departments.
     */
    BUSINESS_UNITS,

    /**
     * Represents the Departments from accessible Departments.
     */
    DEPARTMENTS,
    LOCAL_DEPARTMENTS,
    EXTERNAL_MY_GROUPS,
}
