/*
 * Gathers the fixed values used by self-diagnosis: a base level, three warning levels, seven
 * prebuilt SelfDiagnoseVO items that each carry one of those warning levels, and numeric settings
 * grouped under setting, business, customer and reserve areas. Nothing here runs logic; callers
 * read each value through its nested type path, for example
 * SelfTestConstants.SettingConst.SeatInfo.seatQuota. The diagnose items take their levels from
 * WarnConst, so changing warnHigh changes six of them at once.
 */
package com.elnolin.manager.business.constants;

import com.elnolin.eatery.operations.vo.SelfDiagnoseVO;

/**
 * Fields declared in an interface are implicitly public, static and final, but as Integer rather
 * than int they are not compile-time constants: they cannot be switch case labels, and comparing
 * two of them with == compares objects, so equals is the comparison that follows their values.
 */
public interface SelfTestConstants {

    /**
     * 基础层级
     */
    Integer baseLevel = 2;

    /**
     * 警告级别
     */
    public interface WarnConst {
        /**
         * 低
         */
        Integer warnLow = 1;

        /**
         * 中
         */
        Integer warnMedium = 2;

        /**
         * 高
         */
        Integer warnHigh = 3;
    }

    /**
     * 项目分类
     */
    public class CategoryConst {
        /**
         * CategoryConst is a class, so its fields are static but not implicitly final; each holds
         * one SelfDiagnoseVO built when the class is first initialized, and every reader gets a
         * reference to that same object. This item is the only one built with warnLow (1).
         */
        public static SelfDiagnoseVO primaryDiagnose = new SelfDiagnoseVO("MULTI_000209", null, WarnConst.warnLow);

        /**
         * This and the five items after it pass warnHigh (3) and a null second argument, so only
         * the first string argument tells them apart.
         */
        public static SelfDiagnoseVO secondaryDiagnose = new SelfDiagnoseVO("MULTI_000426", null, WarnConst.warnHigh);

        public static SelfDiagnoseVO tertiaryDiagnose = new SelfDiagnoseVO("MULTI_000324", null, WarnConst.warnHigh);

        public static SelfDiagnoseVO quaternaryDiagnose = new SelfDiagnoseVO("MULTI_000437", null, WarnConst.warnHigh);

        public static SelfDiagnoseVO quinaryDiagnose = new SelfDiagnoseVO("MULTI_000201", null, WarnConst.warnHigh);

        public static SelfDiagnoseVO senaryDiagnose = new SelfDiagnoseVO("MULTI_000368", null, WarnConst.warnHigh);

        public static SelfDiagnoseVO septenaryDiagnose = new SelfDiagnoseVO("MULTI_000306", null, WarnConst.warnHigh);
    }

    /**
     * 设置项校验配置
     */
    public interface SettingConst {
        /**
         * 角色信息
         */
        public interface RoleInfo {
        }


        /**
         * 设备信息
         */
        public interface DeviceInfo {
        }

        /**
         * 菜单时段
         */
        public interface MenuTimeInfo {
        }

        /**
         * 日常管理
         */
        public interface DailyManageInfo {

        }

        /**
         * 分单设置
         */
        public interface MultiOrderInfo {
        }

        /**
         * 制作信息
         */
        public interface MakeInfo {
        }

        /**
         * 数量处理
         */
        public interface NumericDealInfo {
        }

        /**
         * 费用信息
         */
        public interface FeeInfo {
        }

        /**
         * 支出信息
         */
        public interface ExpenseInfo {
        }

        /**
         * 规格信息
         */
        public interface SpecInfo {
        }

        /**
         * The seven levels hold each value from 1 to 7 exactly once but not in name order:
         * paperLevelOne is 6, paperLevelTwo is 7 and paperLevelSeven is 1, so comparisons must go
         * by value rather than by the number in the name.
         */
        public interface RawPaperInfo {
            Integer paperLevelOne = 6;

            Integer paperLevelTwo = 7;

            Integer paperLevelThree = 2;

            Integer paperLevelFour = 5;

            Integer paperLevelFive = 4;

            Integer paperLevelSix = 3;

            Integer paperLevelSeven = 1;
        }


        /**
         * 座位信息
         */
        public interface SeatInfo {

            /**
             * 座位额度
             */
            Integer seatQuota = 8;

            /**
             * 座位上限
             */
            Integer seatCapacity = 8;
        }

        /**
         * 菜单信息
         */
        public interface MenuInfo {

            /**
             * 菜单额度
             */
            Integer menuQuota = 7;

            /**
             * 菜单上限
             */
            Integer menuCapacity = 8;

            /**
             * 菜单配额上限
             */
            Integer menuLimit = 7;
        }

        /**
         * 原材料信息
         */
        public interface RawInfo {

            /**
             * 原材料额度
             */
            Integer rawQuota = 8;

            /**
             * 原材料上限
             */
            Integer rawCapacity = 8;

            /**
             * 原材料配额上限
             */
            Integer rawLimit = 8;
        }

        /**
         * 员工信息
         */
        public interface EmployeeInfo {
            /**
             * 员工额度
             */
            Integer employeeQuota = 8;

            /**
             * 员工上限
             */
            Integer employeeCapacity = 8;
        }

        /**
         * 规则信息
         */
        public interface RuleInfo {
            /**
             * 规则上限
             */
            Integer ruleCapacity = 8;
        }
    }

    /**
     * 营业相关
     */
    public interface BusinessConst {
        /**
         * 费用计算
         */
        public interface FeeCalculateInfo {
            /**
             * Reached as SelfTestConstants.BusinessConst.FeeCalculateInfo.feeLevel; like the other
             * levels here it is a boxed Integer, set to 7.
             */
            Integer feeLevel = 7;
        }
    }

    /**
     * 顾客相关
     */
    public interface CustomerConst {
    }

    /**
     * 预约相关
     */
    public interface ReserveConst {
    }
}
