/*
 * Typed model for a detail reply: an envelope of code, ecp, message and data, where data.info is a
 * list of InfoDTO records. Each InfoDTO maps dozens of server keys onto fields, most renamed to
 * camelCase through @SerializedName, and exposes them through plain getters and setters. The only
 * logic is isStared, which turns the string is_star into a boolean. Numbered families such as
 * Option, Default_Option, Custom_Input with its limit, and the Conditional entries use up to three
 * separate fields rather than an array. Adding a slot therefore means a new field, annotation,
 * getter and setter.
 */
package com.dalnora.pack.fragment.create.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreationDetailResponseVo implements Serializable {

    @SerializedName("code")
    private int code;
    /**
     * Read as an int from ecp, and nothing in this class interprets it.
     */
    @SerializedName("ecp")
    private int ecp;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no data key or sends it as null.
     */
    @SerializedName("data")
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public int getEcp() {
        return ecp;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Serializable like its outer class, so that Java serialization of a whole reply can write the
     * nested records without throwing NotSerializableException.
     */
    public static class DataDTO implements Serializable {
        /**
         * Expected as a JSON array even for a single record. A JSON object here makes Gson throw a
         * JsonSyntaxException.
         */
        @SerializedName("info")
        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        /**
         * Represents one record of the detail reply. It declares no constructor, so Gson builds it
         * with the implicit no-arg one, and any key absent from the JSON leaves its field at null
         * for Strings and 0 for ints.
         */
        public static class InfoDTO implements Serializable {

            /**
             * id is a String while show_id is an int. A show_id sent as non-numeric text makes
             * Gson fail the whole parse, not just this field.
             */
            @SerializedName("id")
            private String id;
            @SerializedName("show_id")
            private int showId;
            @SerializedName("title")
            private String title;
            /**
             * category, first_pic and pic are plain Strings holding whatever text the server
             * sends.
             */
            @SerializedName("category")
            private String category;
            /**
             * The wire key is short_decc, and the annotation must keep that spelling for the field
             * to be filled.
             */
            @SerializedName("short_decc")
            private String shortDecc;
            @SerializedName("first_pic")
            private String firstPic;
            @SerializedName("pic")
            private String pic;
            /**
             * These keys begin with a capital letter and Gson matches them case-sensitively, so
             * option_1 in a reply would not fill this field.
             */
            @SerializedName("Option_1")
            private String option1;
            @SerializedName("Option_2")
            private String option2;
            @SerializedName("Option_3")
            private String option3;
            /**
             * These three fields have no annotation, so the Java names Default_Option_prompt1 to 3
             * are themselves the JSON keys. Unlike the annotated neighbours, renaming them breaks
             * the binding.
             */
            private String Default_Option_prompt1;
            private String Default_Option_prompt2;
            private String Default_Option_prompt3;
            /**
             * These are separate from the Default_Option_prompt fields above and bind
             * Default_Option1 to 3, with no underscore before the digit.
             */
            @SerializedName("Default_Option1")
            private String defaultOption1;
            @SerializedName("Default_Option2")
            private String defaultOption2;
            @SerializedName("Default_Option3")
            private String defaultOption3;
            /**
             * Only two block slots exist, both plain Strings.
             */
            @SerializedName("block_1")
            private String block1;
            @SerializedName("block_2")
            private String block2;
            /**
             * Page_Type arrives as an int, and a missing key reads as 0.
             */
            @SerializedName("Page_Type")
            private int pageType;
            /**
             * number_max is an int that defaults to 0 when the key is missing, and the class
             * applies no bound with it.
             */
            @SerializedName("number_max")
            private int numberMax;
            /**
             * is_show is an int while is_star below is a String, so the two flags are typed
             * differently and need different comparisons.
             */
            @SerializedName("is_show")
            private int isShow;
            /**
             * Kept as the raw string, and isStared gives the boolean view of it.
             */
            @SerializedName("is_star")
            private String isStar;
            /**
             * Roots_order is kept as a String, and this class does not split or order anything
             * with it.
             */
            @SerializedName("Roots_order")
            private String rootsOrder;
            @SerializedName("text_1")
            private String text1;
            /**
             * Each Custom_Input slot pairs a String with an int limit field, and slots 1, 2 and 3
             * follow the same pattern.
             */
            @SerializedName("Custom_Input1")
            private String customInput1;
            /**
             * Defaults to 0 when Custom_Input1_limited is absent, and the class does not check
             * this value against customInput1.
             */
            @SerializedName("Custom_Input1_limited")
            private int customInput1Limited;
            @SerializedName("text_2")
            private String text2;
            @SerializedName("Custom_Input2")
            private String customInput2;
            @SerializedName("Custom_Input2_limited")
            private int customInput2Limited;
            @SerializedName("Custom_Input3")
            private String customInput3;
            @SerializedName("Custom_Input3_limited")
            private int customInput3Limited;
            /**
             * Only slot 2 has a Conditional_input field, and it is an int.
             */
            @SerializedName("Conditional_input2")
            private int conditionalInput2;
            /**
             * The wire keys are spelled Conditional_tittle1 to 3. The annotation text, not the
             * Java name, must keep that spelling.
             */
            @SerializedName("Conditional_tittle1")
            private String conditionalTittle1;
            /**
             * Positions exist for slots 1 and 2 only, both ints defaulting to 0.
             */
            @SerializedName("Conditional_position1")
            private int conditionalPosition1;
            @SerializedName("Fill_type1")
            private String fillType1;
            @SerializedName("Conditional_tittle2")
            private String conditionalTittle2;
            @SerializedName("Conditional_position2")
            private int conditionalPosition2;
            /**
             * Default_text2 is declared int, unlike Default_input2 and Default_input3, which are
             * Strings. A quoted non-numeric value here would fail the parse.
             */
            @SerializedName("Default_text2")
            private int defaultText2;
            @SerializedName("Fill_type2")
            private String fillType2;
            @SerializedName("Conditional_tittle3")
            private String conditionalTittle3;
            /**
             * Conditional_selection1 is an int, while Conditional_text2 and Conditional_text3
             * below are Strings.
             */
            @SerializedName("Conditional_selection1")
            private int conditionalSelection1;
            @SerializedName("Conditional_text2")
            private String conditionalText2;
            @SerializedName("Conditional_text3")
            private String conditionalText3;
            @SerializedName("Fill_type3")
            private String fillType3;
            /**
             * prompt_word1, Default_Question and Default_answer are plain Strings with no
             * defaults, so each is null when absent.
             */
            @SerializedName("prompt_word1")
            private String promptWord1;
            @SerializedName("Default_Question")
            private String defaultQuestion;
            @SerializedName("Default_answer")
            private String defaultAnswer;
            /**
             * Root_class_parameters and Category_parameters1 are held as raw strings, with no
             * parsing here.
             */
            @SerializedName("Root_class_parameters")
            private String rootClassParameters;
            @SerializedName("Category_parameters1")
            private String categoryParameters1;
            /**
             * prompt_id1 is a String, so under Gson a numeric id in the JSON is stored as its
             * text.
             */
            @SerializedName("prompt_id1")
            private String promptId1;
            /**
             * Default_input2 and Default_input3 have no slot-1 counterpart.
             */
            @SerializedName("Default_input2")
            private String defaultInput2;
            @SerializedName("Default_input3")
            private String defaultInput3;

            public String getId() {
                return id;
            }

            /**
             * Returns 0 when show_id was absent, the same as an explicit 0.
             */
            public int getShowId() {
                return showId;
            }

            public String getTitle() {
                return title;
            }

            public String getCategory() {
                return category;
            }

            public String getShortDecc() {
                return shortDecc;
            }

            public String getFirstPic() {
                return firstPic;
            }

            public String getPic() {
                return pic;
            }

            public String getOption1() {
                return option1;
            }

            public String getOption2() {
                return option2;
            }

            public String getOption3() {
                return option3;
            }

            public String getDefault_Option_prompt1() {
                return Default_Option_prompt1;
            }

            public String getDefault_Option_prompt2() {
                return Default_Option_prompt2;
            }

            public String getDefault_Option_prompt3() {
                return Default_Option_prompt3;
            }

            public String getDefaultOption1() {
                return defaultOption1;
            }

            public String getDefaultOption2() {
                return defaultOption2;
            }

            public String getDefaultOption3() {
                return defaultOption3;
            }

            public String getBlock1() {
                return block1;
            }

            public String getBlock2() {
                return block2;
            }

            public int getPageType() {
                return pageType;
            }

            public int getNumberMax() {
                return numberMax;
            }

            /**
             * Returns the raw int from is_show, and callers decide what each value means.
             */
            public int getIsShow() {
                return isShow;
            }

            /**
             * Keeps null or any other text exactly as received, whereas isStared collapses it to a
             * boolean.
             */
            public String getIsStar() {
                return isStar;
            }

            /**
             * Returns true only for the exact string "1". For example, is_star "1" gives true,
             * while "0", null, "", " 1" and "true" all give false. Calling equals on the literal
             * keeps a null isStar from throwing.
             */
            public boolean isStared() {
                if ("1".equals(isStar)) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getRootsOrder() {
                return rootsOrder;
            }

            public String getText1() {
                return text1;
            }

            public String getCustomInput1() {
                return customInput1;
            }

            public int getCustomInput1Limited() {
                return customInput1Limited;
            }

            public String getText2() {
                return text2;
            }

            public String getCustomInput2() {
                return customInput2;
            }

            public int getCustomInput2Limited() {
                return customInput2Limited;
            }

            public String getCustomInput3() {
                return customInput3;
            }

            public int getCustomInput3Limited() {
                return customInput3Limited;
            }

            public int getConditionalInput2() {
                return conditionalInput2;
            }

            public String getConditionalTittle1() {
                return conditionalTittle1;
            }

            public int getConditionalPosition1() {
                return conditionalPosition1;
            }

            public String getFillType1() {
                return fillType1;
            }

            public String getConditionalTittle2() {
                return conditionalTittle2;
            }

            public int getConditionalPosition2() {
                return conditionalPosition2;
            }

            /**
             * Returns an int despite the text-like name, matching the field's declared type.
             */
            public int getDefaultText2() {
                return defaultText2;
            }

            public String getFillType2() {
                return fillType2;
            }

            public String getConditionalTittle3() {
                return conditionalTittle3;
            }

            public int getConditionalSelection1() {
                return conditionalSelection1;
            }

            public String getConditionalText2() {
                return conditionalText2;
            }

            public String getConditionalText3() {
                return conditionalText3;
            }

            public String getFillType3() {
                return fillType3;
            }

            public String getPromptWord1() {
                return promptWord1;
            }

            public String getDefaultQuestion() {
                return defaultQuestion;
            }

            public String getDefaultAnswer() {
                return defaultAnswer;
            }

            public String getRootClassParameters() {
                return rootClassParameters;
            }

            public String getCategoryParameters1() {
                return categoryParameters1;
            }

            public String getPromptId1() {
                return promptId1;
            }

            public String getDefaultInput2() {
                return defaultInput2;
            }

            public String getDefaultInput3() {
                return defaultInput3;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShowId(int showId) {
                this.showId = showId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setShortDecc(String shortDecc) {
                this.shortDecc = shortDecc;
            }

            public void setFirstPic(String firstPic) {
                this.firstPic = firstPic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setOption1(String option1) {
                this.option1 = option1;
            }

            public void setOption2(String option2) {
                this.option2 = option2;
            }

            public void setOption3(String option3) {
                this.option3 = option3;
            }

            /**
             * The field name begins with a capital letter, so it differs from the parameter and
             * needs no this qualifier. The write still lands in the field bound to
             * Default_Option_prompt1.
             */
            public void setDefault_Option_prompt1(String default_Option_prompt1) {
                Default_Option_prompt1 = default_Option_prompt1;
            }

            public void setDefault_Option_prompt2(String default_Option_prompt2) {
                Default_Option_prompt2 = default_Option_prompt2;
            }

            public void setDefault_Option_prompt3(String default_Option_prompt3) {
                Default_Option_prompt3 = default_Option_prompt3;
            }

            public void setDefaultOption1(String defaultOption1) {
                this.defaultOption1 = defaultOption1;
            }

            public void setDefaultOption2(String defaultOption2) {
                this.defaultOption2 = defaultOption2;
            }

            public void setDefaultOption3(String defaultOption3) {
                this.defaultOption3 = defaultOption3;
            }

            public void setBlock1(String block1) {
                this.block1 = block1;
            }

            public void setBlock2(String block2) {
                this.block2 = block2;
            }

            public void setPageType(int pageType) {
                this.pageType = pageType;
            }

            public void setNumberMax(int numberMax) {
                this.numberMax = numberMax;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            /**
             * Any value other than "1", including null, makes isStared return false.
             */
            public void setIsStar(String isStar) {
                this.isStar = isStar;
            }

            public void setRootsOrder(String rootsOrder) {
                this.rootsOrder = rootsOrder;
            }

            public void setText1(String text1) {
                this.text1 = text1;
            }

            public void setCustomInput1(String customInput1) {
                this.customInput1 = customInput1;
            }

            /**
             * Stores the limit as given, and zero or negative values are accepted without checks.
             */
            public void setCustomInput1Limited(int customInput1Limited) {
                this.customInput1Limited = customInput1Limited;
            }

            public void setText2(String text2) {
                this.text2 = text2;
            }

            public void setCustomInput2(String customInput2) {
                this.customInput2 = customInput2;
            }

            public void setCustomInput2Limited(int customInput2Limited) {
                this.customInput2Limited = customInput2Limited;
            }

            public void setCustomInput3(String customInput3) {
                this.customInput3 = customInput3;
            }

            public void setCustomInput3Limited(int customInput3Limited) {
                this.customInput3Limited = customInput3Limited;
            }

            public void setConditionalInput2(int conditionalInput2) {
                this.conditionalInput2 = conditionalInput2;
            }

            public void setConditionalTittle1(String conditionalTittle1) {
                this.conditionalTittle1 = conditionalTittle1;
            }

            public void setConditionalPosition1(int conditionalPosition1) {
                this.conditionalPosition1 = conditionalPosition1;
            }

            public void setFillType1(String fillType1) {
                this.fillType1 = fillType1;
            }

            public void setConditionalTittle2(String conditionalTittle2) {
                this.conditionalTittle2 = conditionalTittle2;
            }

            public void setConditionalPosition2(int conditionalPosition2) {
                this.conditionalPosition2 = conditionalPosition2;
            }

            public void setDefaultText2(int defaultText2) {
                this.defaultText2 = defaultText2;
            }

            public void setFillType2(String fillType2) {
                this.fillType2 = fillType2;
            }

            public void setConditionalTittle3(String conditionalTittle3) {
                this.conditionalTittle3 = conditionalTittle3;
            }

            public void setConditionalSelection1(int conditionalSelection1) {
                this.conditionalSelection1 = conditionalSelection1;
            }

            public void setConditionalText2(String conditionalText2) {
                this.conditionalText2 = conditionalText2;
            }

            public void setConditionalText3(String conditionalText3) {
                this.conditionalText3 = conditionalText3;
            }

            public void setFillType3(String fillType3) {
                this.fillType3 = fillType3;
            }

            public void setPromptWord1(String promptWord1) {
                this.promptWord1 = promptWord1;
            }

            public void setDefaultQuestion(String defaultQuestion) {
                this.defaultQuestion = defaultQuestion;
            }

            public void setDefaultAnswer(String defaultAnswer) {
                this.defaultAnswer = defaultAnswer;
            }

            public void setRootClassParameters(String rootClassParameters) {
                this.rootClassParameters = rootClassParameters;
            }

            public void setCategoryParameters1(String categoryParameters1) {
                this.categoryParameters1 = categoryParameters1;
            }

            public void setPromptId1(String promptId1) {
                this.promptId1 = promptId1;
            }

            public void setDefaultInput2(String defaultInput2) {
                this.defaultInput2 = defaultInput2;
            }

            public void setDefaultInput3(String defaultInput3) {
                this.defaultInput3 = defaultInput3;
            }
        }
    }
}
