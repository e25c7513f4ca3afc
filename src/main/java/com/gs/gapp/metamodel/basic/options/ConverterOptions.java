package com.gs.gapp.metamodel.basic.options;

import com.gs.gapp.metamodel.basic.GeneratorInfo;
import com.gs.gapp.metamodel.basic.ModelFilterI;
import com.gs.gapp.metamodel.basic.ModelValidatorI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.jenerateit.modelconverter.ModelConverterOptions;

public class ConverterOptions extends AbstractOptions {

    public static final String PARAMETER_DEFAULT_NAMESPACE = "default-namespace";
    public static final String PARAMETER_MODULES_NOT_FOR_GENERATION = "modules-not-for-generation";
    public static final String PARAMETER_MODULES_FOR_GENERATION = "modules-for-generation";
    public static final String PARAMETER_VALIDATION_OCCURRENCE = "validation.occurrence";
    public static final String PARAMETER_FILTER_BY_NAME_AND_TYPE = "filter.by-name-and-type";
    public static final String PARAMETER_VD_GENERATOR_INFO = "vd.generator.info";

    private final ModelConverterOptions options;

    public ConverterOptions(ModelConverterOptions options) {
        super();

        // The options are required, because every getter reads them without a null check.
        if (options == null) {
            throw new NullPointerException("parameter 'options' must not be null");
        }

        this.options = options;
    }

    /**
     * @return the options
     */
    public ModelConverterOptions getOptions() {
        return options;
    }

    @Override
    protected Serializable getOptionValue(String key) {
        return this.options.get(key);
    }

    /**
     * Falls back to the default of the first option definition whose key matches exactly. It still
     * returns null when no value is set and no definition matches.
     */
    protected Serializable getOptionValueOrDefault(String key) {
        Serializable result = this.getOptionValue(key);
        if (result == null) {
            for (OptionDefinition<?> optionDefinition : this.getOptionDefinitions()) {
                if (key.compareTo(optionDefinition.getKey()) == 0) {
                    result = optionDefinition.getDefaultValue();
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected List<String> getProvidedOptionKeys() {
        return new ArrayList<String>(this.options.keySet());
    }

    public String getNameOfDefaultNamespace() {
        // get the name of the default namespace from an option
        String defaultNamespace = (String) this.getOptions().get(PARAMETER_DEFAULT_NAMESPACE);
        // Without the option, the namespace is "com.vd".
        return defaultNamespace == null ? "com.vd" : defaultNamespace;
    }

    public boolean isModuleToBeGenerated(String moduleName) {
        boolean result = true;

        // 1. check if module name is part of the modules defined to be generated. If no module is defined, then we generate
        //    all modules.
        String modulesForGeneration = (String)getOptions().get(ConverterOptions.PARAMETER_MODULES_FOR_GENERATION);
        // A blank include list means every module is included. Otherwise a module is included only
        // if one pattern matches.
        if (modulesForGeneration != null && modulesForGeneration.trim().length() > 0) {
            result = false; // if one or more modules are defined explicitly for generation, then we generate only in case we have a match, so we just return false for now and hope
            //                 for a match below.
            String[] patterns = modulesForGeneration.split(",");
            if (patterns != null) {
                for (String pattern : patterns) {
                    // Each comma-separated entry is a full regular expression, matched against the
                    // whole lower-cased module name, so patterns with uppercase letters never
                    // match. For example, "core.*" matches "CoreApi". An invalid pattern throws a
                    // PatternSyntaxException.
                    if (moduleName.toLowerCase().matches(pattern.trim())) {
                        result = true;
                        break;
                    }
                }
            }
        }

        // 2. if the module should be generated, then check if it's module is not to be generated (only relevant when result until now is true)
        String modulesNotForGeneration = (String)getOptions().get(ConverterOptions.PARAMETER_MODULES_NOT_FOR_GENERATION);
        // The exclude list is checked only for modules that are still included. An exclusion match
        // always wins over an inclusion match.
        if (result &&
                modulesNotForGeneration != null && modulesNotForGeneration.trim().length() > 0) {
            result = true;  // now: if a module does not match any of the module names (or patterns), then it should be generated, hence we set this to true (again)

            String[] patterns = modulesNotForGeneration.trim().split(",");
            if (patterns != null) {
                for (String pattern : patterns) {
                    if (moduleName.toLowerCase().matches(pattern.trim())) {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public Collection<ModelValidatorI.RuleI> getOccurrenceRules() {
        Collection<ModelValidatorI.RuleI> rules = new LinkedHashSet<ModelValidatorI.RuleI>();

        String validationExpression = (String)this.getOptions().get(ConverterOptions.PARAMETER_VALIDATION_OCCURRENCE);
        // An empty expression yields an empty set. The LinkedHashSet removes duplicate rules and
        // keeps their order.
        if (validationExpression != null && validationExpression.length() >  0) {
            Collection<ModelValidatorI.RuleI> occurrenceRules = ModelValidatorI.RuleOccurrence.createRulesFromExpression(validationExpression);
            if (occurrenceRules != null) {
                rules.addAll(occurrenceRules);
            }
        }

        return rules;
    }

    public Collection<ModelFilterI.RuleI> getFilterByNameAndTypeRules() {
        Collection<ModelFilterI.RuleI> rules = new LinkedHashSet<ModelFilterI.RuleI>();

        String filterExpression = (String)this.getOptions().get(ConverterOptions.PARAMETER_FILTER_BY_NAME_AND_TYPE);
        if (filterExpression != null && filterExpression.length() >  0) {
            Collection<ModelFilterI.RuleI> filterRules = ModelFilterI.RuleElementsByNameAndType.createRulesFromExpression(filterExpression);
            if (filterRules != null) {
                rules.addAll(filterRules);
            }
        }

        return rules;
    }

    public GeneratorInfo getGeneratorInfo() {
        GeneratorInfo generatorInfo = null;

        // The value must be in the form "id:version", e.g. "gen:1.2" gives id "gen" and version
        // "1.2".
        String idAndVersion = (String)this.getOptions().get(ConverterOptions.PARAMETER_VD_GENERATOR_INFO);
        if (idAndVersion != null && idAndVersion.length() >  0) {
            String[] idAndVersionArray = idAndVersion.split(":");
            // Any other number of colon-separated parts, such as "a:b:c", gives null instead of an
            // error.
            if (idAndVersionArray != null && idAndVersionArray.length == 2) {
                generatorInfo = new GeneratorInfo(idAndVersionArray[0], idAndVersionArray[1]);
            }
        }

        return generatorInfo;
    }

}
